/*
 * Links the single-comment model to a renderer: modelClass names JinRiLaPingItemModel, and render
 * casts to it.
 */
package com.evnedor.wxhn.newslist.home.views.laping.subview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService
import com.evnedor.wxhn.newslist.home.views.laping.JinRiLaPingItemModel

/**
 * 单条辣评卡片，在 META-INF/services 中注册
 */
class JinRiLaPingItemComposableService : NewsListComposableService {
    override val modelClass = JinRiLaPingItemModel::class.java

    /**
     * The opt-in lets render call composables marked with ExperimentalFoundationApi.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        // Passing the item model selects the JinRiLaPingComposable overload that takes one item,
        // not the card-level model.
        JinRiLaPingComposable(model as JinRiLaPingItemModel)
    }
}
