/*
 * Shows a tappable icon with the label "纯净" stacked under it, and passes each tap back through
 * composableInvisibleAction.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.xhnmedia.R

import coil.compose.AsyncImage

//按钮纯凈播放
@Composable
fun VideoPlayerHomePureModelComposable(composableInvisibleAction: () -> Unit) {
    // The click modifier is on the whole Column, so tapping either the icon or the text runs the
    // callback.
    Column(
        Modifier
            .clickable { composableInvisibleAction() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Coil's AsyncImage loads a local mipmap resource id here. contentDescription is null, so
        // accessibility services get no description for the image.
        AsyncImage(
            modifier = Modifier
                .padding(bottom = xDp(3))
                .size(xDp(25)),
            model = R.mipmap.ic_pure_model,
            contentDescription = null
        )

        Text(
            "纯净",
            color = Color.White,
            fontSize = sp(11)
        )
    }
}
