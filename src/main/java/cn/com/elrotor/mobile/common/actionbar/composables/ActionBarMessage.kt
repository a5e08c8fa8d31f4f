/*
 * Draws a 20 by 20 message icon from a bundled drawable and hands taps to ActionBarMessageOnClick.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R
import coil.compose.AsyncImage

@Composable
fun ActionBarMessage() {
    // clickable comes after the size modifiers, so the tap area is the 20 by 20 box.
    AsyncImage(
        model = R.drawable.icon_message,
        contentDescription = "消息",
        modifier = Modifier
            .height(xDp(20))
            .width(xDp(20))
            .clickable(onClick = ActionBarMessageOnClick)
    )
}
