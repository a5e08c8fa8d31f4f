/*
 * Static text only, with no parameters and no click handler, so the caller positions it and
 * handles taps.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.sp

/**
 * “查看全部”标签
 */
@Composable
fun ActionBarCheckAllComposable() {
    Text(text = "查看全部", color = Color(0xFF9EA4A9), fontSize = sp(12))
}
