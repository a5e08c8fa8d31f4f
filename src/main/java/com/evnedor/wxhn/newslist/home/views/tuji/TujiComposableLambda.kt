package com.evnedor.wxhn.newslist.home.views.tuji

import androidx.compose.runtime.Composable

/**
 * Holds render, which only passes the item to TujiComposable and adds no layout of its own.
 */
object TujiComposableLambda {
    @Composable
    fun render(item: TujiViewModel) {
        TujiComposable(item)
    }
}
