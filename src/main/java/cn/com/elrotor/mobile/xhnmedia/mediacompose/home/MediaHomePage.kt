/*
 * Chooses the content of one media tab by index. Tab 0 returns the full-screen video player
 * directly, with no padding or background. Every other tab sits in a white box, padded at the top
 * by getSystemBarsPadding() dp plus xDp(actionBarHeight), so its content starts below the header.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.xhnmedia.mediacompose.live.MediaLiveComposable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.WitnessListComposable
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.home.WitnessChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.videoplay.VideoPlayerHomeComposableV1

/**
 * 视听的第 index 页：推荐为全屏的竖屏视频，直播、目击者排在头部之下
 */
@Composable
fun MediaHomePage(index: Int) {
    if (index == 0) {
        VideoPlayerHomeComposableV1()
        return
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(top = getSystemBarsPadding().dp + xDp(actionBarHeight))
    ) {
        when (index) {
            1 -> MediaLiveComposable()
            // remember keeps the same WitnessChannelViewModel across recompositions of this page;
            // a new one is created if the page leaves composition and comes back.
            2 -> WitnessListComposable(remember { WitnessChannelViewModel() })
            else -> TestPager(index = index)
        }
    }
}
