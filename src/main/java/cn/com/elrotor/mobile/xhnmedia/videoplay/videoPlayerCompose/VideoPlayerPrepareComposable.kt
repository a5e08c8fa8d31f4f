/*
 * Draws a cover layer for a video player from the play state held in the view model's
 * videoPackage: a full-size cover image, an overlay chosen by that state, and a duration badge. A
 * remembered flag decides whether any of this is composed, and a LaunchedEffect keyed on the play
 * state sets the flag after each state change. The on-screen cover therefore follows the state one
 * composition later. Tapping the start-abort panel turns on mobile-network playback through
 * VideoViewManager and asks VideoHomePlayer's instance to start playing.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoViewManager

/**
 * videoPlayState.value is read on every composition, and the effect below runs again whenever that
 * value differs from the one in the last composition.
 */
@Composable
fun VideoPlayerPrepareComposable(viewModel: VideoViewModel) {
    // Starts visible with no key, so the cover shows before the first state is read. Once hidden,
    // it comes back only when the state returns to idle, preparing or start abort.
    val coverVisibilityState = remember {
        mutableStateOf(true)
    }
    // When the flag is false, this function draws nothing at all, and the duration badge is hidden
    // along with the cover.
    if (coverVisibilityState.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF9FAF9))
        ) {
            //播放器默认的封面
            VocAsyncImage(
                model = viewModel.videoPackage.cover,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
                crossfade = true,
                pictureSize = PICTURE_SIZE.BIG,
                showPlaceholder = true
            )
            //当没有开始播放时显示播放按钮
            if (viewModel.videoPackage.videoPlayState.value == BaseVideoView.STATE_IDLE) {
                // The button is 34 by 34 with a corner radius of 17, half its size, so the clip
                // makes it a circle. The 13 by 16 icon sits at its center. Each overlay check
                // compares the same value against a different constant, so at most one of the
                // three overlays shows at a time.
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
            //准备中显示加载圈
            if (viewModel.videoPackage.videoPlayState.value == BaseVideoView.STATE_PREPARING) {
                // This only appears while preparing, and the effect keeps the cover visible in
                // that state.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White
                )
            }
            //移动网络下暂停，点击后允许使用移动网络播放
            if (viewModel.videoPackage.videoPlayState.value == BaseVideoView.STATE_START_ABORT) {
                // The black panel fills the whole Box and hides the cover image. The duration Text
                // is declared later in the same Box, so it still draws on top of the panel.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .clickable {
                            // Allows the mobile network and starts playback again; the overlay
                            // stays until the state leaves start abort.
                            VideoViewManager.instance().setPlayOnMobileNetwork(true)
                            // The handler never changes the play state itself. Any change must
                            // come back through videoPlayState.
                            VideoHomePlayer.getInstance().startPlay()
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Bottom padding of 13 separates this message from the button below it. The
                    // Column's arrangement centers both texts vertically and horizontally.
                    Text(
                        text = "\u60a8\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\uff0c\u7ee7\u7eed\u64ad\u653e\u5c06\u6d88\u8017\u6d41\u91cf",
                        modifier = Modifier.padding(bottom = xDp(13)),
                        color = Color.White,
                        fontSize = sp(11)
                    )
                    // Clip, background and then padding give a pill with 3 vertical and 14
                    // horizontal inner space. The tap target is the whole Column, not just this
                    // text.
                    Text(
                        text = "\u7ee7\u7eed\u64ad\u653e",
                        modifier = Modifier
                            .clip(RoundedCornerShape(xDp(10)))
                            .background(Color(0xFFF84B45))
                            .padding(vertical = xDp(3), horizontal = xDp(14)),
                        color = Color.White,
                        fontSize = sp(11)
                    )
                }
            }
            // A duration of zero or less hides the badge. Modifier order matters here: the first
            // padding of 8 is an outer margin, and only the inner 2 by 6 padding gets the rounded
            // dark background.
            if (viewModel.videoPackage.video.duration > 0) {
                Text(
                    text = CommonTools.formatDuration(viewModel.videoPackage.video.duration),
                    modifier = Modifier
                        .padding(xDp(8))
                        .clip(RoundedCornerShape(xDp(2)))
                        .background(Color(0xCC141416))
                        .padding(vertical = xDp(2), horizontal = xDp(6))
                        .align(Alignment.BottomEnd),
                    color = Color.White,
                    fontSize = sp(9)
                )
            }
        }
    }
    // On first show and after each change, this runs after the composition that read the new
    // state. For example, a switch to playing first recomposes with the cover still shown, and the
    // flag update then removes it.
    LaunchedEffect(
        key1 = viewModel.videoPackage.videoPlayState.value
    ) {
        // Prepared and any value not listed leave the visibility as it was.
        when (viewModel.videoPackage.videoPlayState.value) {
            // Each of these six states hides the cover. Moving between them, such as paused back
            // to playing, keeps it hidden.
            BaseVideoView.STATE_ERROR, BaseVideoView.STATE_PLAYING, BaseVideoView.STATE_PAUSED,
            BaseVideoView.STATE_PLAYBACK_COMPLETED, BaseVideoView.STATE_BUFFERING, BaseVideoView.STATE_BUFFERED -> {
                coverVisibilityState.value = false
            }
            // Idle, preparing and start abort each bring the cover back. These are exactly the
            // three states that have an overlay above.
            BaseVideoView.STATE_IDLE -> {
                coverVisibilityState.value = true
            }
            BaseVideoView.STATE_PREPARING -> {
                coverVisibilityState.value = true
            }
            BaseVideoView.STATE_START_ABORT -> {
                coverVisibilityState.value = true
            }
            else -> {
            }
        }
    }
}
