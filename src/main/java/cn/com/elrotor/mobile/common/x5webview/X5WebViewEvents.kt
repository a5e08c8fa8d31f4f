/*
 * Top-level Compose counters that announce web view events across the app: page finishes, touch
 * ends, and horizontal over-scroll past either edge. Listeners react when a count changes. The
 * over-scroll counters are private and exposed read-only. Within this file only
 * onWebViewOverScroll advances them, and it records the time before it does so.
 */
package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf

// 网页加载完成时变化（计数）
val webViewPageFinishCount: MutableIntState = mutableIntStateOf(0)

// 手指离开网页时变化（计数）
val webViewTouchEndCount: MutableIntState = mutableIntStateOf(0)

private val overScrollPrev = mutableIntStateOf(0)
private val overScrollNext = mutableIntStateOf(0)

// 最近一次网页越过左右边界的时间
var webViewOverScrollTime = 0L

// 网页越过左边界（计数）
fun webViewOverScrollPrev(): State<Int> = overScrollPrev

// 网页越过右边界（计数）
fun webViewOverScrollNext(): State<Int> = overScrollNext

/**
 * 网页横向滑动越过边界时记录：toPrev 为越过左边界
 */
fun onWebViewOverScroll(toPrev: Boolean) {
    webViewOverScrollTime = System.currentTimeMillis()
    if (toPrev) overScrollPrev.intValue++ else overScrollNext.intValue++
}
