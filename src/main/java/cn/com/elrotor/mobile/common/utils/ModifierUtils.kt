/*
 * A static form of the Modifier.roundedCorners extension, clipping to a corner radius scaled by
 * xDp.
 */
package cn.com.elrotor.mobile.common.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import cn.com.elrotor.composebase.dimen.xDp

object ModifierUtils {
    /**
     * 按圆角裁剪，radius 为设计稿尺寸
     */
    @JvmStatic
    fun roundedCorners(radius: Int, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(xDp(radius)))
}
