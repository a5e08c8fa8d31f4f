/*
 * Chooses a layout by benType. For in-list playback it builds a column of the title, a 16:9 player
 * box and the bottom row. The box stacks three children in order, so later ones draw above earlier
 * ones. All three share the isVideoStart flag remembered for this item's composition.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 列表中的视频：标题，点封面在列表中播放，底部一行。短视频（benType 不为 1）显示为短视频卡片
 */
@Composable
fun VideoComposable(item: VideoViewModel) {
    // Any benType other than 1, including the default 0, renders the short-video card and returns,
    // so no player state is created for it.
    if (item.benType != 1) {
        BenVideoComposable(item)
        return
    }
    // Remembered per composition, so it resets to false when the item leaves composition and comes
    // back, for example after being scrolled off screen in a lazy list.
    val isVideoStart = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = xDp(13), vertical = xDp(10))
    ) {
        Text(
            text = item.title.toString(),
            color = Color(0xFF131516),
            fontSize = sp(16),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // aspectRatio sets the box height from the full width; for example, a width of 360 gives a
        // height of about 202.
        Box(
            modifier = Modifier
                .padding(top = xDp(8))
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(xDp(3)))
        ) {
            // Order matters inside the Box: the player is drawn first, and the prepare and
            // mute/live layers are drawn over it.
            VideoPlayCoreComposable(isVideoStart, item)
            VideoPrepareComposable(item, isVideoStart)
            VideoMuteAndLiveComposable(this, item, isVideoStart)
        }
        VideoBottomComposable(item)
    }
}
