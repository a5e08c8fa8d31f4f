/*
 * Compose helpers: composeColor reads a color resource through the composition's current Context,
 * parseColor turns color text into a Compose Color, and noAnimateClick makes an element clickable
 * with no press indication.
 */
package cn.com.elrotor.composebase.modifierext

import androidx.annotation.ColorRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

@Composable
@Stable
fun composeColor(@ColorRes id: Int): Color {
    // ContextCompat.getColor gives a packed ARGB Int, which Color(Int) takes as is.
    return Color(ContextCompat.getColor(LocalContext.current, id))
}

@Stable
fun String?.parseColor(): Color {
    // Null or empty gives Color.Transparent. Any other text goes to parseColor, which throws
    // IllegalArgumentException on an unknown format.
    return if (this.isNullOrEmpty()) Color.Transparent else Color(android.graphics.Color.parseColor(this))
}

/**
 * 去掉点击水波纹动画
 */
@Composable
fun Modifier.noAnimateClick(onClick: () -> Unit): Modifier =
    clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = onClick)
