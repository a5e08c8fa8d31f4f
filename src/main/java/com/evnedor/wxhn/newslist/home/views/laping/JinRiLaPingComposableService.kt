/*
 * Links JinRiLaPingComposableModel to its composable, and render narrows the base model to that
 * type.
 */
package com.evnedor.wxhn.newslist.home.views.laping

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 今日辣评轮播卡片，在 META-INF/services 中注册
 */
class JinRiLaPingComposableService : NewsListComposableService {
    override val modelClass = JinRiLaPingComposableModel::class.java

    /**
     * The opt-in lets render call composables marked with ExperimentalFoundationApi.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        JinRiLaPingComposable(model as JinRiLaPingComposableModel)
    }
}
