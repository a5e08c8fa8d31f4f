/*
 * Renders the header of a topic screen from a Zhuanti: a looping banner pager or a single image on
 * top, then the title, an optional collapsible description and optional tag chips.
 * ZhuanTiHeadComposable prefers the banner when bannerList has entries and falls back to picurl,
 * and it always draws the title block afterwards. The banner fakes endless paging with a huge page
 * count and a start page far from zero, maps each page back to a banner by modulo, and
 * auto-advances from a LaunchedEffect keyed on the settled page, the list scroll status and the
 * composable status. Tag chips scroll the LazyListState passed in, so the caller must share the
 * same state with the list the tags refer to.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.composable

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.db.tables.Zhuanti
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import com.evnedor.wxhn.newslist.home.views.banner.BannerHorizontalPagerIndicator
import com.evnedor.wxhn.newslist.home.views.banner.renderBannerItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TextTitleAndExpand(
    zhuanti: Zhuanti,
    state: LazyListState = rememberLazyListState(),
) {
    // The title must be non-null; the !! below makes composition throw otherwise.
    val name = zhuanti.title
    //专题名称
    Text(
        text = name!!,
        modifier = Modifier
            .padding(top = xDp(13), start = xDp(13), end = xDp(13))
            .padding(top = xDp(3)),
        color = Color.Black,
        fontSize = sp(17),
        fontWeight = FontWeight.Bold
    )
    // Remembered per call site; it switches the description between three lines and unlimited
    // lines.
    var isExpanded by remember { mutableStateOf(false) }
    //文字颜色动画
    val color by animateColorAsState(
        if (isExpanded) MaterialTheme.colors.primary
        else MaterialTheme.colors.onSurface, label = ""
    )
    //专题介绍
    if (!zhuanti.descriptions.isNullOrEmpty()) {
        // The children stack in this Box: the bordered description first, then the white "导读" row
        // drawn after it so it overlaps the border's top edge, then a thin grey segment pinned
        // top-end.
        Box(
            modifier = Modifier
                .padding(start = xDp(12))
                .fillMaxWidth(),
        ) {
            // Modifier order matters: the top 12 and end 10 padding sit outside the border and the
            // top 20 sits inside it, so the text starts well below the border line, leaving room
            // for the label row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = xDp(12), end = xDp(10))
                    .border(0.5.dp, Color.LightGray)
                    .padding(top = xDp(20))
            ) {
                Surface(shape = MaterialTheme.shapes.medium, elevation = 0.dp) {
                    Text(
                        text = zhuanti.descriptions!!,
                        modifier = Modifier
                            .fillMaxWidth()
                            .animateContentSize()
                            .padding(xDp(4))
                            //点击展开或收起简介
                            .clickable {
                                // animateContentSize above animates the height change when
                                // maxLines flips between 3 and Int.MAX_VALUE.
                                isExpanded = !isExpanded
                            },
                        color = Color.Gray,
                        maxLines = if (isExpanded) Int.MAX_VALUE else 3,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
            Row(
                modifier = Modifier
                    .padding(top = xDp(1), start = xDp(15))
                    .fillMaxWidth()
                    .background(Color.White),
                verticalAlignment = Alignment.CenterVertically
            ) {
                VocAsyncImage(
                    R.mipmap.ic_reading_guide,
                    modifier = Modifier.size(xDp(10)),
                    contentScale = ContentScale.Fit
                )
                Text(
                    "导读",
                    modifier = Modifier
                        .padding(xDp(2))
                        .padding(top = xDp(2)),
                    color = Color.Black,
                    fontSize = sp(12),
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(
                modifier = Modifier
                    .padding(top = xDp(21), end = xDp(8))
                    .width(xDp(4))
                    .height(0.5.dp)
                    .background(Color.LightGray)
                    .align(Alignment.TopEnd)
            )
        }
    }
    //标签
    if (!zhuanti.tagList.isNullOrEmpty()) {
        // A single scope serves all chips; scroll animations launched in it are cancelled when
        // this block leaves composition.
        val coroutineScope = rememberCoroutineScope()
        FlowRow(
            modifier = Modifier
                .padding(start = xDp(9), end = xDp(9), top = xDp(13)),
            horizontalArrangement = Arrangement.Start
        ) {
            // The tag's position is used directly as the target item index, so the n-th tag
            // scrolls to item n of whatever list owns state.
            zhuanti.tagList.forEachIndexed { index, tags ->
                var lastClickTime by remember { mutableStateOf(0L) }
                Text(
                    tags.tagName!!,
                    modifier = Modifier
                        .padding(horizontal = xDp(4), vertical = xDp(3))
                        .background(
                            Color(0xFFF6F6F6),
                            RoundedCornerShape(xDp(1))
                        )
                        .padding(horizontal = xDp(8), vertical = xDp(4))
                        .clickable {
                            val time = System.currentTimeMillis()
                            // Debounce with a separate lastClickTime for each chip: after an
                            // accepted tap at 10000 ms, a tap at 10500 gives 9700 < 10000 and is
                            // dropped, while a tap at 10900 gives 10100 and is accepted.
                            if (time - 800 < lastClickTime) {
                                return@clickable
                            }
                            coroutineScope.launch {
                                state.animateScrollToItem(index, -1)
                            }
                            // Updated only for accepted taps, so taps that are dropped do not
                            // extend the 800 ms window.
                            lastClickTime = time
                        },
                    color = Color.Black,
                    fontSize = sp(13)
                )
            }
        }
    }
    // Strip closing off the header from the content below.
    Spacer(
        modifier = Modifier
            .height(xDp(10))
            .fillMaxWidth()
            .background(Color(0xFFF9FAF9))
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ZhuanTiBanner(
    item: Zhuanti
) {
    // Used as the modulo divisor for every page lookup, so an empty list would throw;
    // ZhuanTiHeadComposable only calls this when bannerList is non-empty.
    val bannerCount = item.bannerList.size
    val scope = rememberCoroutineScope()
    // With 3 banners the pager starts at page 30000, and 30000 % 3 = 0, so banner 0 shows first
    // and about 30000 pages are available when swiping backwards.
    val pagerState = rememberPagerState(
        // 设置一个较大的初始值，伪装可以无限滑动
        // 起始页为轮播图数量的10000倍
        initialPage = if (item.bannerList.size > 0) item.bannerList.size * 10000 else 0,
        // 初始页的偏移比例
        initialPageOffsetFraction = 0f,
        pageCount = {
            // 轮播总页数
            Int.MAX_VALUE
        }
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(xDp(81))
    ) {
        // Each virtual page maps to a real banner by modulo; for example, page 30004 with 3
        // banners shows banner 1.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val banner = item.bannerList[page % bannerCount]
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Banner entries are nullable in the list type and are forced non-null here.
                renderBannerItem(
                    newsAd = banner!!,
                    pagerState = pagerState,
                    page = page
                )
            }


        }

        // The indicator gets the real banner count, not the pager's Int.MAX_VALUE page count.
        BannerHorizontalPagerIndicator(
            pagerState = pagerState,
            pageCount = bannerCount,
            indicatorSpacing = xDp(4),
            modifier = Modifier
                .padding(start = xDp(13), bottom = xDp(7))
                .height(xDp(12))
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(xDp(6)))
                .padding(vertical = xDp(4)),
        )
    }

    /**
     * 定时切换轮播图，仅在页面处于ON_RESUMED时切换
     */
    LaunchedEffect(item.isListScrollInProgress().value, pagerState.settledPage, item.composableStatus.value) {
        // A change to any key cancels the running effect and starts a new one, so a pending delay
        // is dropped and the timer starts over. While the screen is not ON_RESUMED, no timer runs
        // until the status changes again.
        if (item.composableStatus.value != ComposableStatus.ON_RESUMED) {
            return@LaunchedEffect
        }
        //当前页的链接
        val jumpLink = item.bannerList[pagerState.currentPage % bannerCount].miniUrl
        if (jumpLink.isNullOrEmpty()) {
            //无链接时停留3.5秒
            delay(3500L)
        } else {
            //有链接时停留6秒
            delay(6000L)
        }
        // The scroll runs in the remembered scope rather than in the effect's own coroutine, so
        // restarting the effect does not cut the animation short. The scroll status is read again
        // after the delay, so a scroll that starts during the wait suppresses this advance. Once
        // the new page settles, settledPage changes and restarts the timer, which keeps the
        // carousel running.
        scope.launch {
            // 滑动时不自动翻页
            if (item.isListScrollInProgress().value != ListScrollStatus.SCROLLING) {
                // The page count is Int.MAX_VALUE, so the next page is simply currentPage + 1 and
                // needs no wrap-around.
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
}

@Composable
fun ZhuanTiHeadComposable(
    zhuanti: Zhuanti,
    state: LazyListState = rememberLazyListState(),
) {
    // The banner takes priority over picurl; when both are empty, only the title block is drawn.
    if (!zhuanti.bannerList.isNullOrEmpty()) {
        ZhuanTiBanner(zhuanti)
    } else if (!zhuanti.picurl.isNullOrEmpty()) {
        ZhuanTiImg(
            zhuanti.picurl
        )
    }
    TextTitleAndExpand(zhuanti, state)
}

@Composable
fun ZhuanTiImg(imgUrl: String) {
    // Reserves at least the banner's height and fills the width, while Fit keeps the image's
    // aspect ratio.
    VocAsyncImage(
        model = imgUrl,
        modifier = Modifier
            .defaultMinSize(minHeight = xDp(81))
            .fillMaxWidth(),
        contentScale = ContentScale.Fit
    )
}
