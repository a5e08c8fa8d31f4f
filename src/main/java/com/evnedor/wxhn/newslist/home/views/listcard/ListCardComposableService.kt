/*
 * Links ListcardViewModel to its composable, and render narrows the base model to that type.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 列表卡片（24小时热文、市州精选），在 META-INF/services 中注册
 */
class ListCardComposableService : NewsListComposableService {
    override val modelClass = ListcardViewModel::class.java

    /**
     * The opt-in lets render call composables marked with ExperimentalFoundationApi.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        ListCardComposable(model as ListcardViewModel)
    }
}
