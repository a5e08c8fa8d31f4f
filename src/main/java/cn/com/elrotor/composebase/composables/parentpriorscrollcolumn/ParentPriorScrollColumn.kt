/*
 * Builds a full-screen vertically scrolling column that stacks an optional background, a header
 * and a content area, and sets the hosting activity's window to draw edge to edge with a
 * transparent status bar and dark status bar icons. One scroll state is shared by the column's
 * verticalScroll, a custom fling behavior and a nested-scroll connection. The fling behavior also
 * reads the measured header height and the child list state through lambdas. Whenever the column's
 * ability to scroll forward flips, the status bar colour changes or the caller's callback is
 * notified.
 */
package cn.com.elrotor.composebase.composables.parentpriorscrollcolumn

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

@Composable
fun ParentPriorScrollColumn(
    // 子列表的状态，用于把惯性滑动传递给子列表
    getChildLazyListState: () -> LazyListState,
    // 绘制在最底层的背景
    background: (@Composable () -> Unit)? = {},
    // 为true时在header上方预留状态栏高度的空白
    darkStatusBarMode: Boolean = true,
    // 是否考虑statusBarPadding。在需要显示沉浸栏的时候需要传属性为false，反正为true
    statusBarPadding: Boolean = false,
    //状态栏变换回调，true顶部有页面滚动，false设置沉浸栏页面滚动至顶；为null时直接切换状态栏颜色
    onStatusBarChanged: ((Boolean) -> Unit)? = null,
    // 头部，其尺寸会被记录下来供惯性滑动使用
    header: @Composable ColumnScope.() -> Unit,
    // 内容区，高度为容器高度减去状态栏高度，也可使用普通column布局
    content: @Composable ColumnScope.() -> Unit,
) {
    // The cast throws a ClassCastException if the composition's context is not itself an Activity,
    // for example a ContextWrapper.
    val context = LocalContext.current as Activity
    // These window calls run on every recomposition, not once. Because decor no longer fits system
    // windows, content draws under the status bar, so the spacer or the statusBarsPadding has to
    // supply that gap.
    WindowCompat.setDecorFitsSystemWindows(context.window, false)
    context.window.statusBarColor = Color.Transparent.toArgb()
    val windowInsetsController = WindowInsetsControllerCompat(context.window, LocalView.current)
    windowInsetsController.isAppearanceLightStatusBars = true // 状态栏使用深色字体
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // Stays 0 until the header's first layout pass, so any fling before then sees a header size of
    // 0.
    val headerHeight = remember { mutableIntStateOf(0) }
    val coroutineScope = rememberCoroutineScope()
    val columnState = rememberScrollState()
    BoxWithConstraints(
        modifier = (if (statusBarPadding) Modifier.statusBarsPadding() else Modifier).fillMaxSize()
    ) {
        val boxHeight = this.maxHeight
        // Lambdas are passed so the fling behavior reads the current height and list state when a
        // fling happens, not values captured at composition.
        val headerSize = { headerHeight.intValue }
        val childLazyListState = { getChildLazyListState() }
        // The fling behavior and the connection are not remembered, so new instances are created
        // on each recomposition of this box.
        val modifier = Modifier.verticalScroll(
            columnState,
            flingBehavior = ExtraParentDownFlingTransferToChildFlingBehavior(
                context,
                coroutineScope,
                columnState,
                headerSize,
                childLazyListState
            )
        ).nestedScroll(
            ParentPriorScrollNestedScrollConnection(
                columnState,
                coroutineScope
            )
        )
        Column(modifier = modifier) {
            Box {
                background?.invoke()
                Column {
                    if (darkStatusBarMode) {
                        Spacer(modifier = Modifier.height(statusBarHeight))
                    }
                    Column(modifier = Modifier.onGloballyPositioned {
                        // This stores the header's measured height in pixels.
                        headerHeight.intValue = it.size.height
                    }
                    ) {
                        header()
                    }
                    // Worked example with a 800dp box, a 24dp status bar and the spacer shown: 24
                    // + header + 776 - 800 leaves a scroll range equal to the header height.
                    Column(modifier = Modifier.height(boxHeight - statusBarHeight)) {
                        content()
                    }
                }
            }
        }
    }
    // This runs only when canScrollForward flips. While the header can still scroll the status bar
    // is transparent, and once the header is scrolled away it turns white.
    LaunchedEffect(columnState.canScrollForward) {
        // When a callback is given, it replaces the default colour switch entirely, and the window
        // colour is left as it was set above.
        if (onStatusBarChanged != null) {
            onStatusBarChanged(columnState.canScrollForward)
        } else
            if (columnState.canScrollForward) {
                context.window.statusBarColor = Color.Transparent.toArgb()
            } else {
                context.window.statusBarColor = Color.White.toArgb()
            }
    }
}
