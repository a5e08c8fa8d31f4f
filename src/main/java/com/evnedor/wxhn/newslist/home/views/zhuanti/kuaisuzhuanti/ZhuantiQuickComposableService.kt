/*
 * Connects the quick-topic model, given as modelClass, with ZhuantiQuickComposable; render casts
 * its argument to ZhuantiQuickViewModel and composes it.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 快速专题卡片，在 META-INF/services 中注册
 */
class ZhuantiQuickComposableService : NewsListComposableService {
    override val modelClass = ZhuantiQuickViewModel::class.java

    /**
     * Opts render into ExperimentalFoundationApi for the call it makes; a wrong model type still
     * fails at the cast below.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        ZhuantiQuickComposable(model as ZhuantiQuickViewModel)
    }
}
