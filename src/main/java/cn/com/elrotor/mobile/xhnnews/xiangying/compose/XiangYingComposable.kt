/*
 * Shows a web page for this tab, but only after the tab has first been selected.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import cn.com.elrotor.mobile.common.x5webview.X5WebViewComposable
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 湘应栏目：网页，第一次选中时加载
 */
@Composable
fun XiangYingComposable(selected: State<Boolean>) {
    // shown latches to true on the first selection and is never reset, so deselecting the tab
    // keeps the web view composed instead of dropping it.
    var shown by remember { mutableStateOf(false) }
    if (selected.value) shown = true
    if (shown) {
        // The URL is a fixed path appended to the API base URL.
        X5WebViewComposable(url = ApixhncloudApi.baseUrl() + "files/xiangying.html")
    }
}
