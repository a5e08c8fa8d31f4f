/*
 * Links the countdown model type to its composable, and render narrows the base model to that
 * type.
 */
package com.evnedor.wxhn.newslist.home.views.cutdowntimer

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 倒计时卡片，在 META-INF/services 中注册
 */
class CutdownTimerComposableService : NewsListComposableService {
    override val modelClass = CutdownTimerComposableModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast throws if the renderer is given any other model.
        CutdownTimerComposable(model as CutdownTimerComposableModel)
    }
}
