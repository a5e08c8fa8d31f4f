/*
 * Links JingXuanVerticalViewModel to its composable, and render narrows the base model to that
 * type.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 精选视频卡片，在 META-INF/services 中注册
 */
class JingXuanVerticalComposableService : NewsListComposableService {
    override val modelClass = JingXuanVerticalViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast throws for any other model type.
        JingXuanVerticalComposable(model as JingXuanVerticalViewModel)
    }
}
