/*
 * Returns the parsed platform color, or transparent for any string the parser rejects with
 * IllegalArgumentException.
 */
package cn.com.elrotor.composebase.splashactivity.utils

import androidx.compose.ui.graphics.Color

/**
 * "#RRGGBB" 或 "#AARRGGBB" 转为颜色，无法解析时为透明
 */
fun stringToColor(s: String): Color =
    try {
        Color(android.graphics.Color.parseColor(s))
    } catch (e: IllegalArgumentException) {
        Color.Transparent
    }
