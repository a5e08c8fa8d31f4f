/*
 * Holds Compose state shared by a web view and its host: values the page reports (title,
 * canGoBack) and values the host sets to drive the page.
 */
package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * X5WebViewComposable 的状态：网页报上来的标题和能否后退，以及外部的控制（要打开的地址、
 * 后退次数、刷新次数、要执行的 js）
 */
class VocX5WebViewState {
    val title = mutableStateOf("")
    val canGoBack = mutableStateOf(false)
    val url = mutableStateOf("")
    /**
     * These are counters rather than flags, so each goBack call produces a new value even when the
     * user asks for the same action several times.
     */
    val goBackCount = mutableIntStateOf(0)
    val reloadCount = mutableIntStateOf(0)
    val script = mutableStateOf("")

    fun updateCanGoBack(canGoBack: Boolean) {
        this.canGoBack.value = canGoBack
    }

    fun updateTitle(title: String) {
        this.title.value = title
    }

    // 网页后退一步
    fun goBack() {
        goBackCount.intValue++
    }
}

/**
 * remember keeps one instance per call site across recompositions.
 */
@Composable
fun rememberVocX5WebViewState() = remember { VocX5WebViewState() }
