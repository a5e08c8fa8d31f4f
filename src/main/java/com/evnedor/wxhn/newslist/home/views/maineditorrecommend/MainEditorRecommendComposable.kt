/*
 * Renders a home-feed block from an EditorViewModel: a fixed-height background image, with a
 * header row laid over it and, when banners exist, a horizontally paged carousel of banner cards.
 * The header's trailing entry and each card's click use the LocalContext and look up services
 * through VocServiceLoader. Follow-up paging work is handed to editorPagerEffect, together with
 * the pager state and a coroutine scope that spans the whole composition. The carousel maps a very
 * large page index back onto bannerList by modulo, so the banners repeat in rounds.
 * MainEditorRecommendComposable only forwards to EditorViewComposable.
 */
package com.evnedor.wxhn.newslist.home.views.maineditorrecommend

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R

@ExperimentalFoundationApi
@Composable
fun EditorViewComposable(item: EditorViewModel) {
    val context = LocalContext.current
    // Work launched in this scope lasts as long as this composable stays in composition, so it is
    // not cancelled when a single page leaves or when the LaunchedEffect below restarts.
    val scope = rememberCoroutineScope()
    // Read once per composition and used only as the modulo divisor inside the pager.
    val count = item.bannerList.size
    // Box draws its children in order, so the 207-high background image sits behind the Column
    // that follows.
    Box(modifier = Modifier.fillMaxWidth()) {
        AsyncImage(
            model = R.mipmap.bg_list_zbtj,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(207)),
            contentScale = ContentScale.FillBounds,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = xDp(10), bottom = xDp(10))
        ) {
            // The 13 start padding matches the pager's start padding, so the header lines up with
            // the left edge of the first card.
            Row(
                modifier = Modifier
                    .padding(start = xDp(13), end = xDp(13), bottom = xDp(10))
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = R.mipmap.icon_zbtj_point,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .size(xDp(12))
                )
                // weight(1f) gives the title all the leftover width, which pushes the clickable
                // Row after it to the trailing edge.
                Text(
                    text = "主编推荐",
                    modifier = Modifier.weight(1f),
                    color = Color(0xFFB97748),
                    fontSize = sp(15),
                    fontWeight = FontWeight.Bold
                )
                // "more" entry: opens the column, the list, or the news service page
                Row(
                    modifier = Modifier
                        .clickable {
                            // isColumn is tested before isList, so the column page opens when both
                            // are true. The INewsService path runs only when neither flag holds,
                            // and it is the only branch that needs context.
                            val newsListService = VocServiceLoader.load(INewsListFragmentService::class.java)
                            if (item.isColumn) {
                                newsListService.openColumn("主编推荐", item.columnData)
                            } else if (item.isList) {
                                newsListService.openList("主编推荐")
                            } else {
                                VocServiceLoader.load(INewsService::class.java).openEditorRecommend(context, "主编推荐")
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "更多",
                        color = Color(0xFFB97748),
                        fontSize = sp(12),
                    )
                    AsyncImage(
                        model = R.mipmap.icon_zbtj_arrow,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = xDp(3))
                            .width(xDp(4))
                            .height(xDp(7))
                    )
                }
            }
            // Skipping the pager for an empty list also keeps page % count from dividing by zero.
            // With three banners the pager starts at page 30, and 30 % 3 = 0, so the first banner
            // shows first and thirty pages can be swiped backward.
            if (item.bannerList.isNotEmpty()) {
                // effectively endless pager, starting a few rounds in
                val pagerState = rememberPagerState(
                    initialPage = item.bannerList.size * 10,
                    pageCount = { Int.MAX_VALUE })
                // The end content padding leaves a 21-wide strip in which the next card shows, and
                // pageSpacing puts 4 between cards.
                HorizontalPager(
                    state = pagerState,
                    contentPadding = PaddingValues(end = xDp(21)),
                    pageSpacing = xDp(4),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = xDp(13)),
                ) { page ->
                    val banner = item.bannerList[page % count] as EditorBannerItemViewModel
                    // Each page shows bannerList[page % count]; for example, page 31 with three
                    // banners shows index 1. Every element must be an EditorBannerItemViewModel,
                    // or the preceding cast throws.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Passes the context and this page's banner; what the click does
                                // is decided in editorBannerClick.
                                editorBannerClick(context, banner)
                            }
                            .height(xDp(159))
                            .clip(RoundedCornerShape(xDp(2)))
                    ) {
                        // banner.ypic fills the 159-high clipped card and is cropped to it;
                        // PICTURE_SIZE.BIG is passed through to VocAsyncImage.
                        VocAsyncImage(
                            model = banner.ypic,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                            pictureSize = PICTURE_SIZE.BIG
                        )
                        // The title sits in a 60-high strip at the card's bottom. The strip's
                        // gradient runs from fully transparent to black at alpha 0x99, about 60%,
                        // so the white text stays readable. wrapContentHeight(Alignment.Bottom)
                        // pins the text to the strip's lower edge, and it is ellipsized after two
                        // lines. The font size is scaled by fontSizeCoefficient, whose value must
                        // be non-null here because of the !! assertion.
                        Text(
                            text = banner.title.toString(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(
                                            Color(0x00000000), Color(0x99000000)
                                        )
                                    )
                                )
                                .height(xDp(60))
                                .padding(horizontal = xDp(12), vertical = xDp(7))
                                .wrapContentHeight(Alignment.Bottom)
                                .align(Alignment.BottomCenter),
                            color = Color.White,
                            fontSize = sp(
                                14,
                                FontSizeUtil.fontSizeCoefficient.value!!.toInt()
                            ),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                    }
                    // The effect is relaunched whenever pagerState.currentPage or composableStatus
                    // changes. It runs inside every composed page, using the outer scope, so it is
                    // not tied to a single banner.
                    LaunchedEffect(Unit, pagerState.currentPage, item.composableStatus.value) {
                        // Receives the outer scope, the model and the shared pagerState, so
                        // whatever it starts can act on the whole carousel rather than only on
                        // this page.
                        editorPagerEffect(scope, item, pagerState)
                    }
                }
            }
        }
    }
}

/**
 * Same contract as EditorViewComposable, to which it passes the model unchanged.
 */
@ExperimentalFoundationApi
@Composable
fun MainEditorRecommendComposable(item: EditorViewModel) {
    EditorViewComposable(item)
}
