package com.evnedor.wxhn.newslist.home.views.duanshipin

import androidx.compose.runtime.Composable

object DuanShiPinComposableLambda1 {
    /**
     * Created once and shared, so every caller gets the same lambda instance.
     */
    val instance: @Composable (DuanShiPinViewModel) -> Unit = { item ->
        DuanShiPinComposable(item)
    }
}
