package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.composables.VocAndroidView
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.VideoView

@Composable
fun VideoPlayCoreComposable(
    isVideoStart: MutableState<Boolean>,
    viewModel: VideoViewModel,
) {
    // The player view exists only while started. The factory runs once per entry into composition,
    // so load() is not repeated on recomposition.
    if (isVideoStart.value) {
        VocAndroidView(factory = {
            VideoAndroidView(it, viewModel).apply {
                load()
            }
        }, modifier = Modifier.fillMaxSize())
        // Keyed on the play state so the effect reruns on each change. The idle state clears
        // isVideoStart, which removes the player view.
        LaunchedEffect(viewModel.videoPackage.videoPlayState.value) {
            if (viewModel.videoPackage.videoPlayState.value == VideoView.STATE_IDLE) {
                isVideoStart.value = false
            }
        }
    }
}
