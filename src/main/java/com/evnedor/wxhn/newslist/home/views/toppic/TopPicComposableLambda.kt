package com.evnedor.wxhn.newslist.home.views.toppic

import androidx.compose.runtime.Composable

/**
 * Holds render, which only passes the item to TopPicComposable and adds no layout of its own.
 */
object TopPicComposableLambda {
    @Composable
    fun render(item: TopPicViewModel) {
        TopPicComposable(item)
    }
}
