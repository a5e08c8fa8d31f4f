package com.evnedor.wxhn.newslist.home.views.toppic

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.composables.VocAndroidView

@Composable
fun TopPicComposable(item: TopPicViewModel) {
    // The item is bound inside factory, when the TopPicView is built, and again by update whenever
    // the slot shows another item; false is passed for isAddEasySwipeMenuLayout.
    VocAndroidView<TopPicView>(
        factory = {
            TopPicView(it, false).apply {
                setData(item)
            }
        },
        update = { it.setData(item) }
    )
}
