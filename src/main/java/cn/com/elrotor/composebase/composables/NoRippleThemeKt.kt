/*
 * Wraps content so Material components inside it show no ripple, by supplying both the older
 * LocalRippleTheme and the newer LocalRippleConfiguration.
 */
@file:JvmName("NoRippleThemeKt")
@file:Suppress("DEPRECATION_ERROR")

package cn.com.elrotor.composebase.composables

import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

// 禁用必须放进 CompositionLocalProvider 里面执行，写这个方法就是为了方便调用
@Composable
fun NoRippleTheme(
    content: @Composable () -> Unit
) {
    // 禁用
    CompositionLocalProvider(
        LocalRippleTheme provides NoRippleTheme,
        // Material 组件现在读取的是 LocalRippleConfiguration，null 即无水波纹
        LocalRippleConfiguration provides null
    ) {
        // Only composables emitted by content see these values; anything outside keeps the default
        // ripple.
        content()
    }
}
