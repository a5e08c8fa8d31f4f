/*
 * show starts as false; the effect waits for one frame callback and then sets it, and that
 * recomposition adds content. Because show is remembered, the delay happens only on first entry,
 * not on later recompositions.
 */
package cn.com.elrotor.composebase.splashactivity.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos

/**
 * 延迟一帧再组合内容，先让当前帧完成绘制
 */
@Composable
fun DelayComposable(content: @Composable () -> Unit) {
    var show by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        withFrameNanos { }
        show = true
    }
    if (show) {
        content()
    }
}
