/*
 * SwipeRefreshLayout writes these fields during composition, scrolling and flings, and the
 * indicator reads them. offset is the animated pull distance, and indicatorOffset mirrors its
 * value.
 */
package cn.com.elrotor.composebase.swiperefreshlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * State of a pull-to-refresh layout, read by its refresh header.
 */
class SwipeRefreshState(isRefreshing: Boolean) {
    /**
     * Starts from the constructor argument; the layout sets it to true when a refresh begins and
     * to false when it ends.
     */
    var isRefreshing by mutableStateOf(isRefreshing)

    // 手指正在下拉
    var isSwipeInProgress by mutableStateOf(false)

    // 头部当前下拉的距离与最大距离
    var indicatorOffset by mutableStateOf(0.dp)
    var maxIndicatorOffset by mutableStateOf(0.dp)

    var headerState by mutableStateOf(RefreshHeaderState.PullDownToRefresh)

    // 本次刷新得到的条数，显示在刷新结果中
    var refreshResultCount: () -> Int = { 0 }

    // 刷新头拉出的距离（动画）
    internal val offset = Animatable(0.dp, Dp.VectorConverter)
}
