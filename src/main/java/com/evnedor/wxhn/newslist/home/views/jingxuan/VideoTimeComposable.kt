/*
 * Three overloads draw a video-length badge. The view-model overload picks the source by type, the
 * Int overload formats seconds, and the String overload draws the text.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 视频时长角标：视频新闻按秒数显示，普通新闻显示其时长文字；没有时长时不显示
 */
@Composable
fun VideoTimeComposable(modifier: Modifier, viewModel: BaseViewModel?) {
    // Any other type, including null, draws nothing; a missing video duration becomes 0 and is
    // then skipped.
    when (viewModel) {
        is VideoViewModel -> VideoTimeComposable(modifier, viewModel.videoPackage?.video?.duration ?: 0)
        is NewsNormalViewModel -> VideoTimeComposable(modifier, timeText = viewModel.duration)
    }
}

/**
 * duration 为秒数，显示为 分:秒，如 03:25
 */
@Composable
fun VideoTimeComposable(modifier: Modifier, duration: Int) {
    // Zero or negative durations draw nothing.
    if (duration > 0) {
        // For example, 205 s gives 205 / 60 = 3 and 205 % 60 = 25, shown as 03:25; minutes are not
        // capped, so 3700 s shows as 61:40.
        VideoTimeComposable(modifier, timeText = "%02d:%02d".format(duration / 60, duration % 60))
    }
}

@Composable
fun VideoTimeComposable(modifier: Modifier, timeText: String?) {
    // Null or empty text draws nothing.
    if (!timeText.isNullOrEmpty()) {
        Text(timeText, modifier, color = Color.White, fontSize = sp(9))
    }
}
