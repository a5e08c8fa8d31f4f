/*
 * Renders a topic block from one ZhuantiQuickViewModel: a title row, a horizontal pager of the
 * topic's news cards, and a thin separator strip below. The pager has a huge page count, and each
 * page index maps back onto the news list by modulo, so the user can keep swiping forward past the
 * last item. Each of the title, the "更多" row and each card gets its click handler from a
 * ZhuantiQuickOpen* call made during composition. Each composed page also starts an effect that
 * hands the composable's coroutine scope, the view model and the pager state to
 * ZhuantiQuickStatusEffect.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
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

import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage

import coil.compose.AsyncImage

import com.evnedor.wxhn.newslist.R

/**
 * The opt-in is required because this function uses the foundation pager APIs.
 */
@ExperimentalFoundationApi
@Composable
fun ZhuantiQuickComposable(
    item: ZhuantiQuickViewModel,
) {
    val context = LocalContext.current
    // This scope is tied to this composable's lifetime, not to any single page or effect, and it
    // is the scope later given to ZhuantiQuickStatusEffect.
    val scope = rememberCoroutineScope()
    // This is read before the emptiness check, so it can be zero. It is only used as a divisor
    // inside the pager branch, which is emitted only when the list is non-empty.
    val realDataSize = item.topic.news.size
    // With Int.MAX_VALUE pages and a start at page 0, the user can swipe forward almost without
    // limit but can never swipe back before the first card.
    val pagerState = rememberPagerState(initialPage = 0, pageCount = {Int.MAX_VALUE})
    Theme {
        // The outer column stacks the padded content column on top of the full-width separator
        // Box.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(13), top = xDp(10), bottom = xDp(10)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //标题栏
                Row(
                    Modifier
                        .padding(end = xDp(13), bottom = xDp(10))
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AsyncImage(
                        model = R.mipmap.icon_title, contentDescription = null, modifier = Modifier
                            .padding(end = xDp(3))
                            .size(xDp(7))
                    )
                    // The font size is scaled by FontSizeUtil.fontSizeCoefficient. The `!!` throws
                    // if that value is still null when this composes, so the coefficient must be
                    // set before this block is shown.
                    Text(
                        text = item.title.toString(),
                        color = Color.Unspecified,
                        fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        fontWeight = FontWeight.Normal,
                        modifier = Modifier
                            .weight(1f)
                            .clickable(onClick = ZhuantiQuickOpenNews(context, item))
                    )
                    // The "更多" label and its arrow share one clickable Row, so a tap on either one
                    // runs the same ZhuantiQuickOpenMore handler.
                    Row(
                        modifier = Modifier
                            .clickable(onClick = ZhuantiQuickOpenMore(context, item)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Unlike the two titles, this label uses a fixed size with no font-size
                        // coefficient.
                        Text(text = "更多", color = Color(0xFF545454), fontSize = sp(12))
                        AsyncImage(
                            model = R.mipmap.icon_live_arrow, contentDescription = null, modifier = Modifier
                                .padding(start = xDp(3))
                                .width(xDp(4))
                                .height(xDp(7))
                        )
                    }
                }
                //列表
                if (item.topic.news.isNotEmpty())
                    // The end-only content padding narrows each page, so part of the next card
                    // shows at the right edge.
                    HorizontalPager(
                        state = pagerState,
                        pageSpacing = xDp(4),
                        contentPadding = PaddingValues(end = xDp(21)),
                    ) {
                        // The modulo wraps the virtual page index onto the real list. For example,
                        // with 3 news items, page 7 shows index 7 % 3 = 1, the second item.
                        val newsItem = item.topic.news[it % realDataSize]
                        // The transform is keyed by pager state and page index, so it is rebuilt
                        // only when a page slot is reused for a different index.
                        val pageOffsetTransform = remember(pagerState, it) {
                            ZhuantiQuickPageTransform(pagerState, it)
                        }
                        // The transform is applied as a graphics layer, so it changes how the card
                        // is drawn without changing its layout size.
                        Column(modifier = Modifier
                            .graphicsLayer(pageOffsetTransform)
                            .clickable(onClick = ZhuantiQuickOpenItem(context, newsItem))
                        ) {
                            // The image has a fixed height and uses Crop, so every card keeps the
                            // same image height whatever the picture's aspect ratio.
                            VocAsyncImage(
                                model = newsItem.picture_url,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(xDp(159))
                                    .clip(RoundedCornerShape(xDp(3))),
                                contentScale = ContentScale.Crop,
                                crossfade = true
                            )
                            // Two lines plus a minimum height keep cards with short and long
                            // titles close to the same height.
                            Text(
                                text = newsItem.title.toString(),
                                color = Color(0xFF131516),
                                fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = xDp(10))
                                    .defaultMinSize(minHeight = xDp(35))
                            )
                        }
                        // This effect is declared inside the page content, so every composed page
                        // launches its own copy. The Unit key never changes; the effect restarts
                        // only when pagerState.currentPage or composableStatus changes.
                        LaunchedEffect(Unit, pagerState.currentPage, item.composableStatus.value) {
                            // The coroutine scope passed here is the one from
                            // rememberCoroutineScope, not this effect's own scope, so it is not
                            // tied to this effect's restarts.
                            ZhuantiQuickStatusEffect(scope, item, pagerState)
                        }
                    }
            }
            //间隔
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(3))
                    .background(Color(0xFFF9FAF9)))
        }
    }
}
