package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import cn.com.elrotor.composebase.dimen.xDp

/**
 * 圆角边框，radius 为设计稿尺寸
 */
fun Modifier.border(radius: Int): Modifier = this.clip(RoundedCornerShape(xDp(radius)))
