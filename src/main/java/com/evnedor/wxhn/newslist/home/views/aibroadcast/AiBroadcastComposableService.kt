/*
 * Links the AI broadcast model type to its composable, and render narrows the base model to that
 * type.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * AI 播报卡片，在 META-INF/services 中注册
 */
class AiBroadcastComposableService : NewsListComposableService {
    override val modelClass = AiBroadcastComposableModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast throws ClassCastException for any other model type.
        AiBroadcastComposable(model as AiBroadcastComposableModel)
    }
}
