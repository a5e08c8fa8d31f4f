/*
 * Links JingXuanSmallViewModel to its composable, and render narrows the base model to that type.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuansmall

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 精选小图卡片，在 META-INF/services 中注册
 */
class JingXuanSmallComposableService : NewsListComposableService {
    override val modelClass = JingXuanSmallViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast throws for any other model type.
        JingXuanSmallComposable(model as JingXuanSmallViewModel)
    }
}
