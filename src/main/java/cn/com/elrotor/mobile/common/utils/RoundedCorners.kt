package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import cn.com.elrotor.composebase.dimen.xDp

/**
 * 按圆角裁剪，radius 为设计稿尺寸
 */
fun Modifier.roundedCorners(radius: Int): Modifier = this.clip(RoundedCornerShape(xDp(radius)))
