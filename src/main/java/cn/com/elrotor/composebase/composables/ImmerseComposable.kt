/*
 * Makes the host window draw under a transparent status bar with dark status-bar icons, then
 * places content in a white, full-size box padded below the status bar.
 */
package cn.com.elrotor.composebase.composables

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 沉浸式状态栏：透明状态栏、深色图标，内容从状态栏下方开始
 */
@Composable
fun ImmerseComposable(content: @Composable () -> Unit) {
    // This is null when the composition's context is not an Activity, and then the window changes
    // are skipped.
    val activity = LocalContext.current as? Activity
    // SideEffect reapplies the window settings after every successful recomposition.
    SideEffect {
        activity?.window?.let {
            // Lets content draw under the status bar; statusBarsPadding below then pushes it back
            // down by the bar's height.
            WindowCompat.setDecorFitsSystemWindows(it, false)
            it.statusBarColor = Color.Transparent.toArgb()
            WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = true
        }
    }
    Box(modifier = Modifier.fillMaxSize().background(Color.White).statusBarsPadding()) {
        content()
    }
}
