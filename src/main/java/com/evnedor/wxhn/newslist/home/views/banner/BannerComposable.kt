/*
 * Renders an auto-scrolling banner carousel from a BannerViewModel. A horizontal pager spans an
 * effectively endless page range, and each page maps back to the item list by modulo. A dot
 * indicator is sized to the real item count, and an optional "more" tag sits at the bottom end. A
 * LaunchedEffect drives auto-advance. Each time the pager settles on a page, the effect waits and
 * then scrolls one page forward, so the carousel keeps cycling while the screen is resumed.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BannerComposable(item: BannerViewModel) {
    val count = item.items.size
    // A banner with no items shows nothing: there is no page to loop over.
    if (count == 0) return
    val coroutineScope = rememberCoroutineScope()
    // Starting deep in the range lets the user swipe backwards for a long way, and the start maps
    // to the first item. With count 3, the pager starts at page 30000, and 30000 % 3 = 0 shows
    // item 0.
    val pagerState = rememberPagerState(initialPage = if (count > 0) count * 10000 else 0,
        pageCount = { Int.MAX_VALUE })

    // Types 11, 43 and 83 get fixed heights; any other type falls back to 180.
    var height: Dp = when (item.type) {
        11 -> xDp(320)
        43 -> xDp(240)
        83  -> xDp(140)
        else -> xDp(180)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .height(height)
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
        ) { page ->
            val realPage = page % count
            // Our page content
            val newsAd = item.items[realPage]
            Box(
                Modifier
                    .fillMaxSize()
            ) {
                // The unbounded page index is passed along with the shared pager state, not
                // realPage.
                renderBannerItem(
                    newsAd = newsAd,
                    pagerState = pagerState,
                    page = page,
                )
            }
        }
        val dotSize = xDp(4)
        // The indicator is given the real item count rather than the pager's page count, so it
        // shows one dot per item.
        BannerHorizontalPagerIndicator(
            pagerState,
            pageCount = count,
            modifier = Modifier
                .padding(start = xDp(13), bottom = xDp(7))
                .height(xDp(12))
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(xDp(6)))
                .padding(
                    vertical = xDp(4)
                ),
            indicatorWidth = dotSize,
        )

        // The tag appears only when link is exactly "1" and a title exists; tapping it passes that
        // title to openMore.
        if (item.link == "1" && !item.title.isNullOrEmpty()) {
            Row(
                Modifier
                    .padding(bottom = xDp(7))
                    .height(xDp(14))
                    .width(xDp(35))
                    .clip(
                        RoundedCornerShape(
                            topStart = xDp(7),
                            bottomStart = xDp(7)
                        )
                    )
                    .background(
                        Color(0x29000000)
                    )
                    .align(Alignment.BottomEnd)
                    .clickable(
                        onClick = {
                            SPIInstance.newsService.openMore(
                                ComposeBaseApplication.context,
                                item.title
                            )
                        }
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "更多",
                    color = Color.White,
                    fontSize = sp(9)
                )
                VocAsyncImage(
                    model = R.mipmap.ic_banner_more,
                    modifier = Modifier
                        .padding(start = xDp(1))
                        .height(xDp(6))
                        .width(xDp(4))
                )
            }
        }
    }

    // Any key change cancels a pending delay and starts the timer again. This includes list
    // scrolling starting or stopping, a new settled page, or a status change.
    LaunchedEffect(
        key1 = item.isListScrollInProgress().value,
        key2 = pagerState.settledPage,
        key3 = item.composableStatus.value
    ) {
        // When not resumed, the effect exits without scheduling a scroll, so the carousel stays
        // still until the status changes back.
        if (item.composableStatus.value != ComposableStatus.ON_RESUMED) return@LaunchedEffect

        //自动轮播实现
        if (item.items[pagerState.currentPage % count].miniUrl.isNullOrEmpty()) {
            // The wait depends on the item currently shown. An item with no miniUrl waits 3500 ms,
            // and any other item waits 6000 ms.
            delay(3500)
        } else {
            //小程序类型的banner，停顿更久
            delay(6000)
        }

        // The scroll runs in the composition's scope rather than the effect's. Restarting the
        // effect on a key change therefore does not cancel an animation already under way.
        coroutineScope.launch {
            // Settling on the next page changes settledPage, which restarts the effect and begins
            // the next wait.
            pagerState.animateScrollToPage(
                pagerState.currentPage + 1,
                animationSpec = TweenSpec(easing = LinearEasing),
            )
        }
    }
}
