/*
 * Shows the welcome ads in a horizontal pager and reports the end of the welcome screen by setting
 * finishNotifyEvent to 1. WelcomeComposable loads the ads through loadWelcomeAds and signals the
 * end at once when there are none; otherwise WelcomeViewComposable renders them. An image page
 * moves on after a delay read from preferences, a video page moves on when the shared
 * AdVideoPlayer reports playback completed, and leaving the last page, or tapping skip, signals
 * the end. The isFirstPageDataLoaded flag is shared with each page's WelcomeItemComposable and
 * controls the background, the bottom image and the skip button.
 */
package cn.com.elrotor.mobile.wxhn.ad.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools

import coil.compose.AsyncImage

import com.evnedor.wxhn.activity.R
import com.evnedor.wxhn.newslist.home.views.ad.AdVideoPlayer

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.sp

@ExperimentalFoundationApi
@Composable
fun WelcomeComposable(finishNotifyEvent: MutableState<Int>) {
    // Runs on every recomposition and returns a new list each time, empty when the source throws.
    val list = loadWelcomeAds()
    if (list.size > 0) {
        WelcomeViewComposable(list, finishNotifyEvent)
    } else {
        // Setting 1 during composition ends the screen without drawing anything when there are no
        // ads.
        finishNotifyEvent.value = 1
    }
}

@ExperimentalFoundationApi
@Composable
fun WelcomeViewComposable(welcomeData: ArrayList<Welcome_ad>, finishNotifyEvent: MutableState<Int>) {
    // The page count lambda reads welcomeData.size, so three ads give pages 0 to 2.
    val pagerState = androidx.compose.foundation.pager.rememberPagerState { welcomeData.size }
    val scope = rememberCoroutineScope()
    // 跳过按钮是否显示
    val isFirstPageDataLoaded = remember { mutableStateOf(false) }
    // The !! throws if the application instance has not been set before this composes.
    ComposeBaseApplication.instance!!.AppTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    if (isFirstPageDataLoaded.value) {
                        Color.White
                    } else {
                        Color.Transparent
                    }
                ),
        ) {
            // For an empty list only the skip box is laid out.
            if (welcomeData.isNotEmpty()) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        // Each page receives its own ad and index, together with the shared pager
                        // state, the shared loaded flag and the finish event.
                        androidx.compose.foundation.pager.HorizontalPager(
                            state = pagerState,
                            modifier = Modifier.fillMaxSize(),
                        ) { page ->
                            WelcomeItemComposable(welcomeData[page], pagerState, page, isFirstPageDataLoaded, finishNotifyEvent)
                        }
                    }

                    // Only alpha hides the bottom image, so its xDp(80) height is always reserved
                    // and the pager area keeps the same size whether the image is shown or not.
                    AsyncImage(
                        model = R.mipmap.welcome01,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(xDp(80))
                            .alpha(
                                if (isFirstPageDataLoaded.value) {
                                    1f
                                } else {
                                    0f
                                }
                            ),
                        contentScale = ContentScale.FillBounds
                    )
                }
            }


            // Until the loaded flag is true this box has alpha 0 and clicks are disabled, so it is
            // invisible and cannot be tapped.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = xDp(40), end = xDp(20))
                    .width(xDp(50))
                    .height(xDp(24))
                    .clip(RoundedCornerShape(xDp(12)))
                    .alpha(
                        if (isFirstPageDataLoaded.value) {
                            1f
                        } else {
                            0f
                        }
                    )
                    .background(Color(0x50000000))
                    .clickable(enabled = isFirstPageDataLoaded.value) {
                        finishNotifyEvent.value = 1
                    },
            ) {
                Text(
                    "跳过",
                    modifier = Modifier.align(Alignment.Center),
                    color = Color.White,
                    fontSize = sp(12)
                )
            }
        }
    }

    // Keyed on currentPage, so the effect restarts on every page change, including a manual swipe,
    // and the pending delay is cancelled and begins again. For example, with two image ads and a
    // 3000 ms delay, page 0 waits 3000 ms and scrolls to page 1, and page 1 waits 3000 ms and then
    // signals the end.
    LaunchedEffect(Unit, pagerState.currentPage) {
        val videoJson = welcomeData[pagerState.currentPage].videoJson
        // Video pages move on when playback ends, see the effect below
        if (!videoJson.isNullOrEmpty()) {
            return@LaunchedEffect
        }
        val delayTime = SharedPreferencesTools.getWelcomeDelayTime()
        delay(delayTime)

        // The scroll runs in the remembered scope rather than in the effect's own scope. This way
        // it is not cancelled when the page change it causes restarts this effect.
        scope.launch {
            val currentPage = pagerState.currentPage
            if (currentPage < pagerState.pageCount - 1) {
                // With pageCount 3 and currentPage 1 this animates to page 2. The min keeps the
                // target at or below the last index.
                pagerState.animateScrollToPage(Math.min(currentPage + 1, pagerState.pageCount - 1))
            } else {
                finishNotifyEvent.value = 1
            }
        }
    }

    // Re-runs whenever the shared player's play state changes. Playback completed moves a video
    // page on just as the timer does for image pages.
    LaunchedEffect(AdVideoPlayer.getInstance().playerState.value) {
        // Only the completed state acts; any other player state change re-runs the effect and does
        // nothing.
        if (AdVideoPlayer.getInstance().playerState.value == AdVideoPlayer.STATE_PLAYBACK_COMPLETED) {
            scope.launch {
                // The page is read inside the launched coroutine, so the page current at launch
                // decides between scrolling and finishing.
                val currentPage = pagerState.currentPage
                if (currentPage < pagerState.pageCount - 1) {
                    pagerState.animateScrollToPage(Math.min(currentPage + 1, pagerState.pageCount - 1))
                } else {
                    finishNotifyEvent.value = 1
                }
            }
        }
    }
}

/**
 * Copies the references into a new list, so callers never hold the source list itself.
 */
fun loadWelcomeAds(): ArrayList<Welcome_ad> {
    val arrayList = ArrayList<Welcome_ad>()
    try {
        // A failed cast or any other exception is swallowed and leaves the list empty, which
        // WelcomeComposable treats as no ads.
        val welcomeAds = WelcomeInstance.getInstance().getWelcomeAdList() as ArrayList<Welcome_ad>
        if (welcomeAds.isNotEmpty()) {
            arrayList.addAll(welcomeAds)
        }
    } catch (_: Exception) {
    }

    return arrayList
}
