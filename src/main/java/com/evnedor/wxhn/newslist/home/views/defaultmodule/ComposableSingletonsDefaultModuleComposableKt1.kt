package com.evnedor.wxhn.newslist.home.views.defaultmodule

import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable

/**
 * 默认模块组件的组合单例，按条目数据渲染
 */
object ComposableSingletonsDefaultModuleComposableKt1 {
    /**
     * Renders DefaultModuleComposable for the given item and holds no state of its own.
     */
    @UiComposable
    @Composable
    operator fun invoke(item: DefaultModuleComposableModel) {
        DefaultModuleComposable(item)
    }
}
