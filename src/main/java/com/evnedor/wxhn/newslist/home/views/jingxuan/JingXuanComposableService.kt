/*
 * Links JingXuanViewModel to its composable, and render narrows the base model to that type.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 精选轮播卡片，在 META-INF/services 中注册
 */
class JingXuanComposableService : NewsListComposableService {
    override val modelClass = JingXuanViewModel::class.java

    /**
     * The opt-in lets render call composables marked with ExperimentalFoundationApi.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        JingXuanComposable(model as JingXuanViewModel)
    }
}
