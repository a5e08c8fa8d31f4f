/*
 * Shows content in a Popup over a full-size Box whose background can dim the screen. A local
 * visible flag drives both. When the popup asks to close and cancelable is true, the flag turns
 * false, which removes the Popup and clears the dim, and then dismiss is called. A helper also
 * reads the status bar height in pixels.
 */
@file:JvmName("PopupBottomWindowKt")

package cn.com.elrotor.composebase.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Popup
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 弹出层, 默认底部弹出
 */
@Composable
fun PopupBottomWindow(
    dimBackground: Boolean = true,
    aboveNavigationBar: Boolean = false,
    dismiss: () -> Unit,
    cancelable: Boolean = true,
    content: @Composable () -> Unit
) {
    var visible by remember { mutableStateOf(true) }
    // 60% black while showing with dimBackground on; transparent otherwise, including after a
    // cancel.
    val bgColor = if (visible && dimBackground) {
        Color.Black.copy(alpha = 0.6f)
    } else {
        Color.Transparent
    }
    Box(
        modifier = Modifier
            .background(bgColor)
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        if (visible) {
            val popPosProvider = WindowBottomOffsetPositionProvider(aboveNavigationBar)
            // Rebuilt when any key changes, so a new cancelable or dismiss is picked up. With
            // cancelable false, outside taps and back presses leave the popup open.
            val onPopDismiss = remember(cancelable, visible, dismiss) {
                {
                    if (cancelable) {
                        visible = false
                        dismiss()
                    }
                }
            }
            Popup(
                popupPositionProvider = popPosProvider, // 设置位置提供者
                onDismissRequest = onPopDismiss // 设置消失监听器
            ) {
                content()
            }
        }
    }
}

/**
 * 获取状态栏高度, 取不到时返回 0
 */
fun getStatusBarHeight(): Int {
    // Looks up the platform dimen by name; getIdentifier returns 0 when it is absent, which leaves
    // the result at 0. The !! throws if the application context is null.
    val resourceId = ComposeBaseApplication.context!!.resources.getIdentifier(
        "status_bar_height", "dimen", "android"
    )
    var statusBarHeight = 0
    if (resourceId > 0) {
        statusBarHeight =
            ComposeBaseApplication.context!!.resources.getDimensionPixelSize(resourceId)
    }
    return statusBarHeight
}
