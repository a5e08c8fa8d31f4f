package com.evnedor.wxhn.newslist.home.views.cutdowntimer

import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

/**
 * 倒计时组件的组合单例，按条目数据渲染
 */
object ComposableSingletonsCutdownTimerComposableKt1 {
    /**
     * Delegates to CutdownTimerComposable with the item as its view model and holds no state of
     * its own.
     */
    @UiComposable
    @Composable
    operator fun invoke(item: CutdownTimerComposableModel) {
        CutdownTimerComposable(item = item)
    }
}
