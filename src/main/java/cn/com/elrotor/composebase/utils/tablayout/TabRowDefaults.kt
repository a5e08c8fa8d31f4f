/*
 * Supplies a divider for tab rows: a full-width box of the given thickness filled with the color,
 * by default one dp of faint black.
 */
package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object TabRowDefaults {
    // 标签栏下的分隔线
    @Composable
    fun Divider(modifier: Modifier = Modifier, thickness: Dp = 1.dp, color: Color = Color(0x1F000000)) {
        Box(modifier.fillMaxWidth().height(thickness).background(color))
    }
}
