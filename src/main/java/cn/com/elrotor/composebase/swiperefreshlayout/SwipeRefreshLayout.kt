/*
 * Adds pull-to-refresh through nested scrolling. A NestedScrollConnection turns leftover downward
 * scroll into an offset that pushes the content down and reveals the indicator, and it closes an
 * open indicator before upward scroll reaches the content. On fling, the layout either settles at
 * the trigger distance, calling onRefresh for a new refresh, or springs back to zero. An effect on
 * isRefreshing follows the caller's flag and shows the result for one second before collapsing.
 * SwipeRefreshState carries these values to the indicator.
 */
package cn.com.elrotor.composebase.swiperefreshlayout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.swiperefreshlayout.header.classic.ClassicRefreshHeader
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 刷新结束后刷新结果显示的时间
private const val RESULT_SHOW_MILLIS = 1000L

/**
 * 下拉刷新：在内容顶部继续下拉时显示刷新头，拉过 refreshTriggerDistance 松手即刷新。
 * 刷新头在下拉出的区域内底部对齐显示，refreshResultCount 为刷新结果中显示的条数。
 * state 可由调用方保存，重新组合本控件时刷新过程不中断
 */
@Composable
fun SwipeRefreshLayout(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshTriggerDistance: Dp = xDp(85),
    refreshResultCount: () -> Int = { 0 },
    state: SwipeRefreshState = remember { SwipeRefreshState(isRefreshing) },
    indicator: @Composable (SwipeRefreshState) -> Unit = { ClassicRefreshHeader(it) },
    content: @Composable () -> Unit
) {
    val offset = state.offset
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val currentOnRefresh by rememberUpdatedState(onRefresh)
    // Rewritten on each composition; for example, a trigger distance of 85 dp caps the pull at 170
    // dp.
    state.maxIndicatorOffset = refreshTriggerDistance * 2
    state.refreshResultCount = refreshResultCount
    state.indicatorOffset = offset.value

    LaunchedEffect(isRefreshing) {
        if (isRefreshing) {
            state.isRefreshing = true
            state.headerState = RefreshHeaderState.Refreshing
            // A refresh started by the caller opens the header to the trigger distance, except
            // during a drag, when the finger controls the offset.
            if (!state.isSwipeInProgress) offset.animateTo(refreshTriggerDistance)
        } else if (state.isRefreshing) {
            // 刷新结束，先显示刷新结果再收起
            state.isRefreshing = false
            state.headerState = RefreshHeaderState.ShowRefreshResult
            delay(RESULT_SHOW_MILLIS)
            offset.animateTo(0.dp)
            state.headerState = RefreshHeaderState.PullDownToRefresh
        }
    }

    val connection = remember(density) {
        object : NestedScrollConnection {
            private fun drag(deltaPx: Float): Float {
                val old = offset.value
                // Half of each finger movement reaches the header, clamped between zero and the
                // maximum; for example, 40 px down at density 2 adds 10 dp.
                val new = (old + with(density) { (deltaPx / 2).toDp() }).coerceIn(0.dp, state.maxIndicatorOffset)
                scope.launch { offset.snapTo(new) }
                state.indicatorOffset = new
                state.isSwipeInProgress = new > 0.dp
                if (!state.isRefreshing) {
                    state.headerState = if (new >= refreshTriggerDistance) RefreshHeaderState.ReleaseToRefresh
                    else RefreshHeaderState.PullDownToRefresh
                }
                // Consumption is the applied change doubled back into pixels, so at the clamp less
                // is consumed and the rest passes on to the content; at the cap nothing is
                // consumed.
                return with(density) { ((new - old) * 2).toPx() }
            }

            // 刷新头拉出时，上滑先收起刷新头
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Only upward user scroll while the header is out is taken here.
                if (source != NestedScrollSource.UserInput || available.y >= 0 || offset.value <= 0.dp) return Offset.Zero
                return Offset(0f, drag(available.y))
            }

            // 内容已到顶部，继续下拉拉出刷新头
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (source != NestedScrollSource.UserInput || available.y <= 0) return Offset.Zero
                return Offset(0f, drag(available.y))
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (!state.isSwipeInProgress) return Velocity.Zero
                state.isSwipeInProgress = false
                // onRefresh is called only when a drag starts a new refresh; an ongoing refresh
                // just settles back at the trigger distance.
                if (state.isRefreshing || offset.value >= refreshTriggerDistance) {
                    if (!state.isRefreshing) {
                        state.isRefreshing = true
                        state.headerState = RefreshHeaderState.Refreshing
                        currentOnRefresh()
                    }
                    offset.animateTo(refreshTriggerDistance)
                } else {
                    offset.animateTo(0.dp)
                }
                // Consuming the whole velocity stops the content from flinging after the header is
                // released.
                return available
            }
        }
    }

    Box(modifier = modifier.nestedScroll(connection).clipToBounds()) {
        Box(modifier = Modifier.offset(y = offset.value)) {
            content()
        }
        // The height follows the pull and clips the indicator, so only the part pulled into view
        // shows.
        Box(
            modifier = Modifier.fillMaxWidth().height(offset.value).clipToBounds(),
            contentAlignment = Alignment.BottomCenter
        ) {
            indicator(state)
        }
    }
}
