/*
 * Wraps content in MaterialTheme with the light palette, using the red of the selected bottom-bar
 * label for both primary and secondary.
 */
package cn.com.elrotor.composebase.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun Theme(content: @Composable () -> Unit) {
    MaterialTheme(
        colors = lightColors(primary = Color(0xFFE93324), secondary = Color(0xFFE93324)),
        content = content
    )
}
