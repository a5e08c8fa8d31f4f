package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.runtime.Composable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * Holds one shared lambda that renders an item through VideoComposable.
 */
internal object ComposableSingletonsVideoComposableKt1 {
    val renderVideoItem: @Composable (VideoViewModel) -> Unit = { item ->
        VideoComposable(item)
    }
}
