/*
 * Renders a featured-news block with three parts: a header row (an optional icon, a bold title and
 * a tappable text-and-arrow link), an auto-advancing carousel of image cards, and a thin divider
 * strip. The pager reports Int.MAX_VALUE pages, starts at the midpoint and picks each page's item
 * with page modulo the item count, so swiping wraps around in both directions. Taps are dispatched
 * through SchemeUtil, the router service, VideoColletionUtil or IntentUtil, depending on which
 * fields of the view model are filled. A LaunchedEffect inside the page content waits three
 * seconds and then animates one page forward; it restarts whenever the current page or the item's
 * composableStatus changes.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil

import coil.compose.AsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil

import kotlin.math.absoluteValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * HorizontalPager and rememberPagerState are experimental foundation APIs, so callers must opt in
 * as well.
 */
@ExperimentalFoundationApi
@Composable
fun JingXuanComposable(item: JingXuanViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Used as the modulo divisor for page indexes; the pager is composed only when the list is
    // non-empty, so the modulo never runs with zero.
    val count = item.items.size
    // Equals 1073741823, leaving about a billion pages on each side. The starting item depends on
    // the count: with 3 items 1073741823 % 3 = 0 shows the first item, but with 5 items the
    // remainder is 3, so the fourth item shows first.
    val middle = Int.MAX_VALUE / 2

    // Practically endless pager that starts in the middle so it can be swiped both ways
    val pagerState = rememberPagerState(
        initialPage = middle,
        pageCount = { Int.MAX_VALUE }
    )
    Theme {
        Column(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = xDp(10), bottom = xDp(10))
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = xDp(13), end = xDp(13), bottom = xDp(10)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The leading icon is drawn only for type 0; other types start the row with
                    // the title.
                    if (item.type == 0) {
                        AsyncImage(
                            model = R.mipmap.icon_title,
                            contentDescription = null,
                            modifier = Modifier.padding(end = xDp(3)).size(xDp(7))
                        )
                    }
                    // weight(1f) gives the title all the width that is left, which keeps the link
                    // row pinned to the end even when the title wraps to two lines.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                    ) {
                        NewsCommonTitleComposable(
                            viewModel = item,
                            maxLines = 2,
                            defaultColor = Color.Black,
                            boxScope = this,
                            fontWeight = FontWeight.Bold
                        )
                    }


                    Row(modifier = Modifier
                        .padding(start = xDp(3))
                        .clickable {
                            // A non-empty url takes priority. SchemeUtil gets the first chance to
                            // handle it, and only when it returns false is the url opened through
                            // the router service with the application context.
                            if (!TextUtils.isEmpty(item.url)) {
                                if (!SchemeUtil.handleScheme(item.url)) {
                                    SPIInstance.routerService.openUrl(ComposeBaseApplication.context, item.url)
                                }
                            } else {
                                // With no url, a collection id opens the video collection.
                                // Otherwise the item's router is used, so at most one target is
                                // opened per tap.
                                if (!TextUtils.isEmpty(item.collection_id)) {
                                    VideoColletionUtil.openCollection(item.collection_id, item.collection_title, item.collection_url)
                                } else {
                                    IntentUtil.startActivityByRouter(context, item.router)
                                }
                            }
                        }, verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "更多",
                            color = Color(0xFF545454),
                            fontSize = sp(12)
                        )
                        AsyncImage(
                            model = R.mipmap.icon_live_arrow,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = xDp(3))
                                .width(xDp(4))
                                .height(xDp(7))
                        )
                    }
                }

                // Skipping the pager on an empty list avoids both an index into an empty list and
                // the page % 0 division.
                if (item.items.isNotEmpty()) {
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth().padding(start = xDp(13)),
                        contentPadding = PaddingValues(end = xDp(21)),
                        pageSpacing = xDp(4),
                    ) { page ->
                        val pageItem = item.items[page % count]
                        Column(modifier = Modifier
                            .graphicsLayer {
                                // Shrink pages slightly the further they are from the current one
                                val pageOffset =
                                    ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction).absoluteValue
                                // The distance from the settled page is capped at 1, so scale runs
                                // from 1.0 down to 0.9. For example, an offset of 0.5 gives 1 -
                                // 0.5 * 0.1 = 0.95, and any page one or more away stays at 0.9.
                                val scale = 1f - pageOffset.coerceIn(0f, 1f) * 0.1f
                                scaleX = scale
                                scaleY = scale
                            }
                            .clickable {
                                // pageItem is resolved per page, so each card opens its own news
                                // router rather than the block's.
                                IntentUtil.startActivityByRouter(context, pageItem.newsViewModel.router)
                            }
                        ) {
                            // The fixed height keeps every card the same size whatever the aspect
                            // ratio of the cropped image.
                            Card(modifier = Modifier.fillMaxWidth().height(xDp(159))) {
                                Box {
                                    VocAsyncImage(
                                        model = pageItem.imageUrl,
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop,
                                        showPlaceholder = true,
                                        pictureSize = PICTURE_SIZE.BIG
                                    )
                                    // The duration badge overlays the image's bottom-end corner on
                                    // a translucent dark rounded background.
                                    VideoTimeComposable(
                                        Modifier
                                            .padding(xDp(4))
                                            .clip(RoundedCornerShape(xDp(2)))
                                            .background(Color(0x33000000))
                                            .padding(vertical = xDp(3), horizontal = xDp(5))
                                            .align(Alignment.BottomEnd),
                                        pageItem.newsViewModel
                                    )
                                }
                            }
                            // The !! requires FontSizeUtil.fontSizeCoefficient to hold a value
                            // before this composes. minHeight reserves room so one-line and
                            // two-line titles take similar space.
                            Text(
                                text = pageItem.title.toString(),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = xDp(10))
                                    .defaultMinSize(minHeight = xDp(35)),
                                color = Color(0xFF131516),
                                fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        }
                        // Restarted whenever the pager or the item's visibility status changes
                        LaunchedEffect(Unit, pagerState.currentPage, item.composableStatus.value) {
                            // A manual swipe changes currentPage, which cancels this wait and
                            // starts a new full three-second countdown.
                            delay(3000)
                            // The animation runs in the remembered outer scope. The scroll itself
                            // changes currentPage and restarts this effect, which would otherwise
                            // cancel the animation halfway.
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }
                }
            }
            // A 3-unit light grey strip separates this block from whatever is composed below it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(3))
                    .background(Color(0xFFF9FAF9))
            )
        }
    }
}
