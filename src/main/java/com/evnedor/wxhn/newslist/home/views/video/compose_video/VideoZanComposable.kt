/*
 * Shows the like icon for one video. The starting state comes from a local preference lookup by
 * news_id and is remembered for the composition. A tap on an unliked icon switches it on at once
 * and sends the like through VideoZanUtil, which ignores the result, so the icon stays on even if
 * the request fails.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.video.zan.VideoZanUtil

/**
 * 视频的点赞：只能赞一次
 */
@Composable
fun VideoZanComposable(viewModel: VideoViewModel) {
    val isLike = remember { mutableStateOf(SharedPreferencesTools.hasZan(viewModel.news_id)) }
    Image(
        painter = painterResource(id = if (isLike.value) R.mipmap.ic_xs_zan_on else R.mipmap.ic_xs_zan_off),
        contentDescription = "video_zan",
        modifier = Modifier
            .padding(end = xDp(13))
            .size(xDp(14))
            .clickable {
                // Taps after the first one are ignored. The preference is read again only when the
                // composable re-enters composition.
                if (!isLike.value) {
                    // Set before the request so the icon changes without waiting for the network.
                    isLike.value = true
                    VideoZanUtil.like(viewModel.news_id)
                }
            }
    )
}
