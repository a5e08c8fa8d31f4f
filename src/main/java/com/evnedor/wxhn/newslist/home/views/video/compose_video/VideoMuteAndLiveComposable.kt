/*
 * Draws a strip along the bottom of the video with a mute toggle and, for live videos only, a
 * tappable entry to the live room with a looping animation. Whether the strip shows depends on
 * isVideoStart and the view model's play state. The mute icon and its click both go through the
 * VideoPlayer singleton.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.text.TextUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.VideoView

/**
 * Shown only while playback has started and has not completed. The BoxScope is passed in so this
 * strip can align itself inside the caller's Box.
 */
@Composable
fun VideoMuteAndLiveComposable(boxScope: BoxScope, viewModel: VideoViewModel, isVideoStart: MutableState<Boolean>) {
    // The strip shows only after start. Playback completion is the only state that hides it, so it
    // stays up while the video is paused or buffering.
    if (isVideoStart.value && viewModel.videoPackage.videoPlayState.value != VideoView.STATE_PLAYBACK_COMPLETED) {
        Box(
            modifier = with(boxScope) {
                // align exists only inside BoxScope, so the caller's scope is borrowed here. This
                // pins a 40-high strip, inset 4 on each side, to the bottom center of the caller's
                // Box.
                Modifier
                    .fillMaxWidth()
                    .height(xDp(40))
                    .padding(horizontal = xDp(4))
                    .align(Alignment.BottomCenter)
            }) {
            // Size 33 minus padding 8 on each side across and 10 on each side down leaves a 17 by
            // 13 icon area. FillBounds stretches the image to fill that area.
            VocAsyncImage(
                model = if (VideoPlayer.getInstance().isQuiet.value) {
                    // A true isQuiet value shows the muted icon. Each tap flips it through
                    // switchQuiet, and the icon is picked again from isQuiet.value on each
                    // composition.
                    R.mipmap.ic_xs_mute
                } else {
                    R.mipmap.ic_xs_mute_off
                },
                null,
                modifier = Modifier.size(size = xDp(33))
                    .padding(horizontal = xDp(8), vertical = xDp(10))
                    .align(alignment = Alignment.CenterStart)
                    .clickable(interactionSource = remember {
                        // This remembered source, together with indication = null, makes taps show
                        // no ripple.
                        MutableInteractionSource()
                    }, indication = null, onClick = {
                        VideoPlayer.getInstance().switchQuiet()
                    }),
                contentScale = ContentScale.FillBounds
            )
            // The live entry is built only when the view model reports a live video. Other videos
            // get only the mute icon.
            if(viewModel.isLiveVideo()){
                Row(
                    modifier=Modifier.fillMaxHeight().align(Alignment.Center)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null,
                            onClick = {
                                if (!TextUtils.isEmpty(viewModel.videoPackage.liveUrl)) {
                                    // The application context is used, not the screen's. A null or
                                    // empty liveUrl makes the tap do nothing.
                                    SPIInstance.liveService.startLive(
                                        ComposeBaseApplication.context,
                                        viewModel.videoPackage.liveUrl
                                    )
                                }
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    // The animation loads from the app's asset living.json. The composition is
                    // null until it loads, and nothing is drawn during that time.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("living.json"))
                    // This loops without end while the row stays in composition.
                    val progress by animateLottieCompositionAsState(
                        composition,
                        isPlaying = true,
                        restartOnPlay = true,
                        iterations = LottieConstants.IterateForever,
                    )
                    // Progress is passed as a lambda, so the current frame is read when drawing
                    // rather than when this row composes.
                    LottieAnimation(composition, { progress }, modifier = Modifier.height(xDp(12)).width(xDp(12)))
                    Text(
                        text = "点击进入直播间",
                        modifier = Modifier.padding(start = xDp(3)),
                        color = Color.White,
                        fontSize = sp(12)
                    )
                }

            }
        }

    }
}
