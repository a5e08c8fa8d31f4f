/*
 * Shows a fixed 20 by 20 short-video drawable in the action bar and calls onVideoClick when it is
 * tapped. It reads no state of its own.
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
fun ActionBarVideo(){
    AsyncImage(
        modifier =  Modifier
            .width(xDp(20))
            .height(xDp(20))
            .clickable {
                onVideoClick()
            },
        model = R.drawable.ic_short_video,
        contentDescription = "视频",
    )
}
