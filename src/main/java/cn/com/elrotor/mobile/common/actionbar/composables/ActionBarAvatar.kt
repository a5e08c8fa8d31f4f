/*
 * Draws the avatar entry of the action bar. It is a clickable box that opens LoginActivity through
 * onAvatarClick and holds the avatar image. When the passed state is true, it also holds a small
 * dot that ActionBarRedPoint places in the box's top end corner.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R

/**
 * 头像：点击打开登录页；extraHeight 时上下多留空间
 */
@Composable
fun ActionBarAvatarComposable(
    extraHeight: Boolean = true,
    showRedPoint: State<Boolean>? = null,
    imageResId: Int = R.mipmap.action_bar_avatar,
    imageColorFilter: ColorFilter? = null
) {
    // The box is 26 or 20 xDp tall while the image stays at 20 xDp, so extraHeight only adds empty
    // space above and below the centred image.
    Box(
        modifier = Modifier
            .height(xDp(if (extraHeight) 26 else 20))
            .clickable { onAvatarClick() },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(imageResId),
            contentDescription = "我的",
            modifier = Modifier.size(xDp(20)),
            colorFilter = imageColorFilter
        )
        // A null state counts as false. Reading value here makes the dot follow later state
        // changes.
        if (showRedPoint?.value == true) {
            ActionBarRedPoint()
        }
    }
}

// 图标右上角的红点
@Composable
fun BoxScope.ActionBarRedPoint() {
    Box(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .size(xDp(6))
            .background(Color(0xFFE93324), CircleShape)
    )
}
