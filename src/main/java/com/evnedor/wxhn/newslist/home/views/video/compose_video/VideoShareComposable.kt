/*
 * Draws the share icon. A tap sends the context, the video's url, its title and its ClassID to the
 * shared share service.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.mobile.common.services.SPIInstance
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 分享视频的标题与地址
 */
@Composable
fun VideoShareComposable(modifier: Modifier, viewModel: VideoViewModel) {
    val context = LocalContext.current
    Image(
        painter = painterResource(id = R.mipmap.ic_xs_share),
        contentDescription = "video_share",
        modifier = modifier.clickable {
            // url is passed as it is and may be null, while the title is always converted to a
            // String first.
            SPIInstance.shareService.share(context, viewModel.url, viewModel.title.toString(), classID = viewModel.ClassID)
        }
    )
}
