package com.evnedor.wxhn.newslist.home.views.newsnormal

import androidx.compose.runtime.Composable

/**
 * Compose 渲染器：根据 NewsNormalViewModel 渲染列表项
 */
object NewsNormalItemRenderer {
    /**
     * Only delegates to NewsNormalComposable; this object adds no layout of its own.
     */
    @Composable
    fun renderItem(item: NewsNormalViewModel) {
        NewsNormalComposable(item)
    }
}
