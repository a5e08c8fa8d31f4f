/*
 * Renders one pager page as a FrameLayout. When the page is current, it hands that container and
 * its video to the shared VideoHomePlayer. After each composition it writes the page's pager state
 * into the video, and that state is read elsewhere. Only the current page runs two effects: one
 * finishes a scroll that stopped between pages, the other polls playback progress into playerState
 * every 500 ms.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 翻页中一页的播放器位置：本页为当前页时把容器交给 VideoHomePlayer，并把翻页的状态（是否当前页、
 * 可见比例、是否在滑动）写入视频，播放时每半秒把进度写入 playerState
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoCoreComposable(playerState: MutableFloatState, item: VideoViewModel, pagerState: PagerState, index: Int) {
    val isCurrent = pagerState.currentPage == index
    val scrolling = pagerState.isScrollInProgress
    // update runs after the factory and again on recomposition. Non-current pages never call
    // setCurrent, and setCurrent ignores a repeat of the same container and item, so reruns don't
    // restart anything.
    AndroidView(factory = { FrameLayout(it) }, modifier = Modifier.fillMaxSize(), update = {
        if (isCurrent) VideoHomePlayer.getInstance().setCurrent(it, item)
    })
    // SideEffect runs after every successful composition, so the video's flags always match the
    // pager state just composed.
    SideEffect {
        item.isFirstMaxVisibleItemOfThisType.value = isCurrent
        // With an offset fraction of 0.3 or -0.3, the current page reports 0.7. Every other page
        // reports 0 however much of it is on screen.
        item.visibleRatio.floatValue = if (isCurrent) 1 - abs(pagerState.currentPageOffsetFraction) else 0f
        item.listScrollStatus.value = if (scrolling) ListScrollStatus.SCROLLING else ListScrollStatus.STOPPED
    }
    if (isCurrent) {
        // 翻页动画被打断（如加载下一页后列表重建）停在两页之间时，翻到本页
        val scope = rememberCoroutineScope()
        // Keyed on scrolling, so this reruns each time a scroll starts or stops. It acts only once
        // the scroll has stopped with the page still offset.
        LaunchedEffect(scrolling) {
            if (!scrolling && pagerState.currentPageOffsetFraction != 0f) scope.launch { pagerState.animateScrollToPage(index) }
        }
        // Keyed on item, so the loop restarts for a new video. It is cancelled when this page
        // stops being current, because the if removes the effect from composition.
        LaunchedEffect(item) {
            while (true) {
                delay(500)
                // Polling is skipped while the user drags the progress bar, so the dragged
                // position is not overwritten; seekTo clears the flag.
                if (!VideoHomePlayer.getInstance().isProgressDragging()) {
                    playerState.floatValue = VideoHomePlayer.getInstance().getProgress()
                }
            }
        }
    }
}
