/*
 * Draws a share icon above a fixed label in one clickable column. A click hands the video to the
 * app's share service. The column's click area is fixed here, while the caller's modifier shapes
 * only the icon.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 视频的分享按钮：图标与"分享"，点击分享这条视频；modifier 用于图标
 */
@Composable
fun ShareButton(modifier: Modifier, viewModel: VideoViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.noAnimateClick { share(context, viewModel) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The padding is chained after the caller's modifier, so it applies inside whatever size
        // the caller set.
        VocAsyncImage(model = R.mipmap.ic_video_share, modifier = modifier.padding(bottom = xDp(3)))
        Text(text = "分享", color = Color.White, fontSize = sp(11))
    }
}

private fun share(context: Context, viewModel: VideoViewModel) {
    // The page url and title are shared with the cover picture as the image, not the playable
    // videoUrl.
    SPIInstance.shareService.share(context, viewModel.url, viewModel.title.toString(), image = viewModel.videoPackage.cover)
}
