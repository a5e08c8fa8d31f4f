/*
 * Works in two modes. With no state, it draws a centred grey loading hint. With a state, it draws
 * nothing and starts a collector that calls loadMore each time the list newly reaches its end.
 */
package cn.com.elrotor.composebase.newslist.basenewslist.composables

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.dimen.xDp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * 加载更多：传入列表状态时，列表滑到底部就调用 loadMore；不传时作为列表底部的加载提示
 */
@Composable
fun LoadMoreListHandler(state: ScrollableState? = null, loadMore: () -> Unit = {}) {
    // Footer mode returns before any effect is set up.
    if (state == null) {
        Box(modifier = Modifier.fillMaxWidth().padding(xDp(13)), contentAlignment = Alignment.Center) {
            Text(text = "加载中，请稍候...", fontSize = 14.sp, color = Color.Gray)
        }
        return
    }
    // Lets the running effect call the latest lambda without restarting when the caller passes a
    // new one on each recomposition.
    val onLoadMore by rememberUpdatedState(loadMore)
    // Keyed on state, so the collector restarts only for a different list. A list too short to
    // scroll backward never triggers loadMore, and distinctUntilChanged fires once per arrival at
    // the end, not once per frame.
    LaunchedEffect(state) {
        // 能向上滑且不能再向下滑，即到达底部
        snapshotFlow { state.canScrollBackward && !state.canScrollForward }
            .distinctUntilChanged()
            .filter { it }
            .collect { onLoadMore() }
    }
}
