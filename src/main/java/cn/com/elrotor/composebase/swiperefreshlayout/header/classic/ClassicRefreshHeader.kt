/*
 * Picks one message from SwipeRefreshState and centers it in grey inside a box of fixed height.
 */
package cn.com.elrotor.composebase.swiperefreshlayout.header.classic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.swiperefreshlayout.RefreshHeaderState
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState

/**
 * 文字刷新头
 */
@Composable
fun ClassicRefreshHeader(state: SwipeRefreshState) {
    // isRefreshing is tested first, so it wins over any headerState; any case not matched,
    // including PullDownToRefresh, shows the pull hint.
    val text = when {
        state.isRefreshing -> "正在刷新..."
        state.headerState == RefreshHeaderState.ShowRefreshResult -> "刷新完成"
        state.headerState == RefreshHeaderState.ReleaseToRefresh -> "释放立即刷新"
        else -> "下拉可以刷新"
    }
    Box(modifier = Modifier.fillMaxWidth().height(xDp(52)), contentAlignment = Alignment.Center) {
        Text(text = text, color = Color.Gray, fontSize = 13.sp)
    }
}
