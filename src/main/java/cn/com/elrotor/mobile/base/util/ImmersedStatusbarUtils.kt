/*
 * Sets up an activity window to draw behind a transparent status bar, with the icon contrast
 * chosen by the caller.
 */
package cn.com.elrotor.mobile.base.util

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * 沉浸式状态栏
 */
object ImmersedStatusbarUtils {
    /**
     * 内容延伸到透明的状态栏下，dark 为 true 时状态栏使用深色图标
     */
    @JvmStatic
    fun initAfterSetContentView(activity: Activity, dark: Boolean) {
        val window = activity.window
        // Views no longer get system bar padding, so layouts must add the status bar height
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = dark
    }
}
