/*
 * Ripple theme that keeps pressed, focused, dragged and hovered ripples invisible.
 */
@file:Suppress("DEPRECATION_ERROR")

package cn.com.elrotor.composebase.composables

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// 移除 Material 组件的水波纹点击事件
internal object NoRippleTheme : RippleTheme {
    /**
     * Unspecified leaves the color unresolved; the zero alphas below are what hide the ripple.
     */
    @Composable
    override fun defaultColor() = Color.Unspecified

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleAlpha(0.0f, 0.0f, 0.0f, 0.0f)
}
