/*
 * Draws a cover layer over a video and decides when it hides. While a local preparing flag is
 * true, it shows the cover image plus one overlay picked from
 * viewModel.videoPackage.videoPlayState: a play button when idle, a spinner while preparing, or a
 * mobile-data prompt when the start was aborted, along with a duration badge when the duration is
 * positive. Tapping the cover only sets the caller's isVideoStart to true. When
 * ComposeBaseApplication.enableVideoClick is on, a transparent full-size box is drawn on top that
 * opens a detail page or URL instead. A LaunchedEffect keyed on the play state switches the flag,
 * so the cover hides once playback moves on and comes back on idle, preparing or abort.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.draw.clip
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.VideoView

@Composable
fun VideoPrepareComposable(
    viewModel: VideoViewModel, isVideoStart: MutableState<Boolean>
) {
    // The flag is remembered, so it survives recomposition but starts as true again if this
    // composable leaves and re-enters composition; only the LaunchedEffect below changes it after
    // that.
    val (isPreparing, setPreparing) = remember {
        mutableStateOf(true)
    }
    // When the flag is false nothing in this branch is drawn, so whatever lies beneath shows
    // through; the click overlay further down is drawn either way.
    if (isPreparing) {
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF9FAF9))
            .clickable {
                // This only tells the caller to start; playback itself is not started here.
                isVideoStart.value = true
            }) {
            // 封面图
            VocAsyncImage(
                model = viewModel.videoPackage.cover,
                contentDescription = null,
                pictureSize = PICTURE_SIZE.BIG,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillHeight,
                crossfade = true,
                showPlaceholder = true
            )
            //视频开始按钮
            if (viewModel.videoPackage.videoPlayState.value == VideoView.STATE_IDLE) {
                // The circle comes from a corner radius of 17 on a 34 by 34 box, which is half the
                // side; the 13 by 16 play icon is centred inside it.
                Box(
                    modifier = Modifier
                        .size(xDp(34))
                        .clip(RoundedCornerShape(xDp(17)))
                        .background(Color(0xCC141416))
                        .align(Alignment.Center)

                ) {
                    AsyncImage(
                        model = R.mipmap.ic_video_play_button,
                        contentDescription = null,
                        modifier = Modifier
                            .width(xDp(13))
                            .height(xDp(16))
                            .align(Alignment.Center)
                    )
                }
            }
            // 加载转圈
            if (viewModel.videoPackage.videoPlayState.value == VideoView.STATE_PREPARING) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White
                )
            }
            //流量提醒
            if (viewModel.videoPackage.videoPlayState.value == VideoView.STATE_START_ABORT) {
                // The black column covers the whole cover, and its empty clickable takes taps
                // there, so a tap on the prompt does not reach the outer Box click that sets
                // isVideoStart.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .clickable { },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "您正在使用移动网络，继续播放将消耗流量",
                        modifier = Modifier.padding(bottom = xDp(13)),
                        color = Color.White,
                        fontSize = sp(11)
                    )
                    // The clip comes before clickable, so the touch feedback stays inside the
                    // rounded shape. Playback resumes directly on the shared VideoPlayer instance
                    // rather than through isVideoStart.
                    Text(
                        "继续播放",
                        modifier = Modifier
                            .clip(RoundedCornerShape(xDp(10)))
                            .clickable { VideoPlayer.getInstance().resume() }
                            .background(Color(0xFFF84B45))
                            .padding(horizontal = xDp(14), vertical = xDp(3)),
                        color = Color.White,
                        fontSize = sp(11)
                    )
                }
            }
            // 视频时长
            if (viewModel.videoPackage.video.duration > 0) {
                // The guard keeps zero and negative durations from being formatted, and the !!
                // throws if formatDuration returns null for a positive value. The first padding of
                // 8 sits outside the clip and background as a margin from the corner, while the
                // inner 6 by 2 padding spaces the text inside the dark badge.
                Text(
                    text = CommonTools.formatDuration(
                        viewModel.videoPackage.video.duration
                    )!!,
                    modifier = Modifier
                        .padding(xDp(8))
                        .clip(RoundedCornerShape(xDp(2)))
                        .background(Color(0xCC141416))
                        .padding(horizontal = xDp(6), vertical = xDp(2))
                        .align(
                            Alignment.BottomEnd
                        ),
                    color = Color.White,
                    fontSize = sp(9)
                )
            }
        }
    }

    // This box is composed after the cover, so it sits on top, gets taps across the whole area
    // first, and stops them from reaching the cover's start click underneath.
    if (ComposeBaseApplication.enableVideoClick) {
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable(
                indication = null,
                interactionSource = remember {
                    // With indication set to null, no ripple is drawn over the video when the
                    // overlay is tapped.
                    MutableInteractionSource()
                }) {
                // 新闻点击事件处理
                if (viewModel.router != null) {
                    // A detail-video route goes through the video service as JSON, other route
                    // types use the generic router launch, and without a router the view model's
                    // url is opened.
                    if (viewModel.router.newsType == NewsType.DETAIL_VIDEO) {
                        val params = BenVideoDetailParams().apply {
                            // The route's classId and newsId become the params' classId and
                            // videoId.
                            classId = viewModel.router.classId
                            videoId = viewModel.router.newsId
                        }
                        SPIInstance.videoService.startVideoDetail(
                            GsonUtils.toJson(
                                params
                            )
                        )
                    } else {
                        IntentUtil.startActivityByRouter(
                            ComposeBaseApplication.context,
                            viewModel.router
                        )
                    }
                } else {
                    SPIInstance.routerService.openUrl(
                        ComposeBaseApplication.context, viewModel.url
                    )
                }
            })
    }

    // 根据播放状态决定是否显示准备层
    LaunchedEffect(viewModel.videoPackage.videoPlayState.value) {
        // Error, playing, paused, completed and buffering states hide the cover layer, while idle,
        // preparing and start-abort show it again. Any other value, such as prepared, keeps
        // whatever was last set.
        when (viewModel.videoPackage.videoPlayState.value) {
            // The effect reruns only when the state value changes, and setting the flag to the
            // value it already holds causes no extra recomposition.
            VideoView.STATE_ERROR, VideoView.STATE_PLAYING, VideoView.STATE_PAUSED,
            VideoView.STATE_PLAYBACK_COMPLETED, VideoView.STATE_BUFFERING,
            VideoView.STATE_BUFFERED -> setPreparing(
                false
            )

            VideoView.STATE_IDLE, VideoView.STATE_PREPARING, VideoView.STATE_START_ABORT -> setPreparing(
                true
            )

            else -> {}
        }
    }
}
