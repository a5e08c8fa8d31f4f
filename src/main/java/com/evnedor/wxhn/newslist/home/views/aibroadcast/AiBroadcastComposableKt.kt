/*
 * Builds a card with a header showing the current time, an animated host image, a row of three
 * tabs and a three-page horizontal pager. The pages show morning, 24-hour hot and evening news.
 * The tab row and the pager share one selected index, indexCur. syncTabsWithPager runs two
 * effects: one copies a pager move into that index, and the other hands an index change to the
 * pager and the tab row. The hot page has its own vertical pager that shows its news two at a time
 * and tries to turn every 3.5 seconds unless the outer list is scrolling. Every news row, the host
 * image and every 查看全部 link start an activity through the composition's context.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import android.content.Intent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.get1PxDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.Hot24HourBroadcastActivity
import cn.com.elrotor.mobile.xhnnews.aibroadcast.morning.GoodMorningBroadcastActivity
import cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper.NewsPaperBroadcastActivity
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Draws the whole card from item. It also owns the state that links the tabs and the outer pager:
 * listState for the tab row, indexCur for the selected tab and pagerState for the pages. It passes
 * all three to syncTabsWithPager at the end.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AiBroadcastComposable(item: AiBroadcastComposableModel) {
    // Used to start the activities opened by the host image tap.
    val context = LocalContext.current
    //以下为导航tab相关属性和参数
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = 1)
    // Selected tab, shared by the tab row and the pager. It starts at 1, like the pager's
    // initialPage and the tab row's first visible item, so all three agree on the 24h tab before
    // any effect has run.
    val indexCur = remember { mutableStateOf(1) }
    // There are three pages, one per tab. Page index equals tab index, which is what lets
    // syncTabsWithPager copy values between pagerState and indexCur with no mapping.
    val pagerState = rememberPagerState(initialPage = 1) { 3 }
    // Jobs launched in this scope from the effects in syncTabsWithPager belong to the composition,
    // not to the effect. A restarted effect does not cancel them; leaving the composition does.
    val coroutineScope = rememberCoroutineScope()

    //注册apng解码器
    val apngImgLoader = ImageLoader.Builder(context)
        .components {
            // With this decoder added, AsyncImage can decode an animated PNG for item.hostImage
            // when given apngImgLoader. Only the host image below is given this loader.
            add(AnimatedPngDecoder.Factory())
        }.build()

    // Children of this Box overlap, so each layer is placed by its own top padding. The background
    // art is at 11, the header at 23, the double line at 49, and the tabs and pager at 73. The
    // host image column has no top padding and sits at the top, pushed to the end edge.
    Box(
        modifier = Modifier
            .background(Color(0xFFF8F8F8))
            .padding(xDp(13))
    ) {
        // FillBounds stretches the art to the full width and a fixed height of 234, so its aspect
        // ratio follows the card rather than the drawable.
        Image(
            painter = painterResource(id = R.drawable.ic_ai_broadcast),
            contentDescription = "bg",
            modifier = Modifier
                .padding(top = xDp(11))
                .fillMaxWidth()
                .height(xDp(234)),
            contentScale = ContentScale.FillBounds
        )

        // Header row, limited to a width of 150, with the title, a dot and the formatted time side
        // by side.
        Row(
            modifier = Modifier
                .padding(start = xDp(12), top = xDp(23))
                .width(xDp(150)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "AI播报",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = sp(15)
            )
            Text(
                text = "·",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = sp(15)
            )
            // formatTime receives seconds, so the epoch milliseconds are divided by 1000. The time
            // is read only when this part recomposes, so it does not tick by itself.
            Text(
                text = DateUtil.formatTime((System.currentTimeMillis() / 1000).toString()),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = sp(10)
            )
        }

        // Fills the width only so that align(Alignment.End) on the child can push the host image
        // to the right edge.
        Column(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth()
        ) {
            // A fixed 102 by 74 slot, inset 15 from the end edge, so the host image does not
            // change the layout while it loads.
            Box(
                modifier = Modifier
                    .padding(end = xDp(15))
                    .align(Alignment.End)
                    .size(xDp(102), xDp(74))
                    .clickable {
                        // Opens NewsPaperBroadcastActivity with no extras.
                        context.startActivity(Intent(context, NewsPaperBroadcastActivity::class.java))
                    }
            ) {
                //主持人动图作为占位图和失败图
                val hostPainter = rememberAsyncImagePainter(
                    APNGDrawable(AssetStreamLoader(context, "ic_ai_zhuchiren.png"))
                )
                // Shows item.hostImage through the APNG-aware loader. While that loads, and if it
                // fails, the bundled animated host from the assets is drawn in its place.
                AsyncImage(
                    model = item.hostImage,
                    contentDescription = null,
                    imageLoader = apngImgLoader,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = hostPainter,
                    error = hostPainter
                )
            }
        }

        // Two hairlines 3 apart and 122 wide, drawn under the header title.
        Column(
            modifier = Modifier
                .padding(top = xDp(49), start = xDp(12))
                .width(xDp(122))
        ) {
            Spacer(
                modifier = Modifier
                    .background(Color(0xFFAFAFAF))
                    .height(0.5.dp)
                    .fillMaxWidth()
            )
            Spacer(
                modifier = Modifier
                    .padding(top = xDp(3))
                    .background(Color(0xFFC4C4C4))
                    .height(0.5.dp)
                    .fillMaxWidth()
            )
        }

        // Holds the data for one tab; the defaults (empty title, icon 0, index 0) are overwritten
        // by the loop below.
        class TabModel {
            var title: String = ""
            var icon: Int = 0
            var index: Int = 0
        }

        // titles and icons are parallel lists: position i in each belongs to tab i, and the loop
        // below pairs them up.
        val titles = ArrayList<String>()
        titles.add("早安湖南")
        titles.add("24h热闻")
        titles.add("晚安湖南")
        val icons = ArrayList<Int>()
        icons.add(R.mipmap.ic_ai_zaoan)
        icons.add(R.mipmap.ic_ai_24)
        icons.add(R.mipmap.ic_ai_wanan)
        val tabs = ArrayList<TabModel>()
        // For example, i = 2 yields title 晚安湖南, icon ic_ai_wanan and index 2. That index is also
        // the pager page this tab stands for.
        for (i in 0 until 3) {
            val tab = TabModel()
            tab.title = titles[i]
            tab.icon = icons[i]
            tab.index = i
            tabs.add(tab)
        }

        // Tab row on top, pager below, both starting 73 below the card's top edge.
        Column(
            modifier = Modifier.padding(top = xDp(73))
        ) {
            if (tabs.isNotEmpty()) {
                // User scrolling is off, so the row moves only through listState, which
                // syncTabsWithPager hands to scrollToCurrentIndex. Spacing of 10 between tabs and
                // padding of 5 at both ends set the row's width.
                LazyRow(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    state = listState,
                    contentPadding = PaddingValues(start = xDp(5), end = xDp(5)),
                    horizontalArrangement = Arrangement.spacedBy(xDp(10)),
                    userScrollEnabled = false
                ) {
                    // One clickable column per tab. Tapping changes indexCur, which triggers the
                    // second effect in syncTabsWithPager.
                    items(tabs) { tab ->
                        Column(
                            modifier = Modifier
                                .fillMaxHeight()
                                .clickable {
                                    // Only the shared index is set here. The pager is moved by the
                                    // indexCur effect in syncTabsWithPager.
                                    indexCur.value = tab.index
                                },
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Icon 0 is the TabModel default and marks a tab with no artwork. Such
                            // a tab draws nothing at all, title included.
                            if (tab.icon != 0) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = xDp(5), end = xDp(5)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The tab artwork is 55 by 38; the title row below is laid
                                    // over its bottom edge.
                                    Image(
                                        modifier = Modifier
                                            .size(xDp(55), xDp(38)),
                                        painter = painterResource(id = tab.icon),
                                        contentScale = ContentScale.FillWidth,
                                        contentDescription = null
                                    )
                                    // Aligned to the bottom centre of the Box and lifted 7, so the
                                    // title and the audio mark sit inside the lower part of the
                                    // artwork.
                                    Row(
                                        Modifier
                                            .align(Alignment.BottomCenter)
                                            .padding(bottom = xDp(7)),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The text colour is chosen by tab index: 0 orange for
                                        // morning, 1 red for 24h, 2 blue for evening. Any other
                                        // index uses Unspecified, so the Text default applies.
                                        Text(
                                            text = tab.title,
                                            color = when (tab.index) {
                                                0 -> Color(0xFFFFA042)
                                                1 -> Color(0xFFFF4242)
                                                2 -> Color(0xFF3875EB)
                                                else -> Color.Unspecified
                                            },
                                            fontSize = sp(9)
                                        )
                                        // An 11 by 11 audio mark after the title.
                                        Image(
                                            modifier = Modifier
                                                .size(xDp(11), xDp(11)),
                                            painter = painterResource(id = R.mipmap.ic_audio),
                                            contentScale = ContentScale.FillBounds,
                                            contentDescription = null
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Gives the pager area at least 45 of height if a page measures smaller.
                Column(
                    modifier = Modifier.defaultMinSize(minHeight = xDp(45))
                ) {
                    // The page index picks the content in the same order as the tab titles, so
                    // page i and tab i always show the same broadcast. Pages are 4 apart while
                    // swiping.
                    HorizontalPager(
                        state = pagerState,
                        pageSpacing = xDp(4)
                    ) { page ->
                        when (page) {
                            0 -> {
                                morningNewsCompose(item)
                            }
                            1 -> {
                                hotNewsCompose(item)
                            }
                            2 -> {
                                eveningNewsCompose(item)
                            }
                        }
                    }
                }
            }
        }
    }

    // Starts the two effects that keep the tab row, indexCur and the pager together. They belong
    // to this composable's composition and stop when it leaves.
    syncTabsWithPager(pagerState, listState, indexCur, coroutineScope)
}


/**
 * Links the tabs and the pager both ways. A pager move changes currentPage, which copies
 * targetPage into indexCur and scrolls the tab row. A change of indexCur hands that index to
 * animatePagerToIndex. For example, a swipe from page 1 to 2 makes currentPage 2, so indexCur goes
 * from 1 to 2, and the second effect then also runs with 2. A tap on tab 0 sets indexCur to 0
 * first. When currentPage later becomes 0, the first effect finds the values equal, skips the
 * write and only scrolls the tabs.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun syncTabsWithPager(pagerState: PagerState, listState: LazyListState, indexCur: MutableState<Int>, coroutineScope: CoroutineScope) {
    // Keyed on currentPage, so it runs once when first composed and again each time the pager's
    // current page changes, whether by swipe or by animatePagerToIndex.
    LaunchedEffect(key1 = pagerState.currentPage,) {
        // targetPage is read rather than currentPage so the index follows the page the pager is
        // heading to. The check skips the write and the log when the tab already matches, as
        // happens after a tap.
        if(indexCur.value!=pagerState.targetPage){
            indexCur.value = pagerState.targetPage
            Logcat.D("AiBroadcast", "pagerState.currentPage = ${pagerState.currentPage}_____pagerState.targetPage = ${pagerState.targetPage}")
        }
        //导航tab跟随外层pager移动
        coroutineScope.launch {
            scrollToCurrentIndex(indexCur, listState)
        }
    }
    // Keyed on the index value, so it runs when first composed, on every tab tap and after every
    // write made by the first effect. The pager is driven from here in all of those cases.
    LaunchedEffect(key1 = indexCur.value) {
        // Like the tab scroll, the pager animation runs in the outer scope, so a new index that
        // restarts this effect does not cancel an animation already running.
        coroutineScope.launch {
            animatePagerToIndex(indexCur, pagerState)
        }
    }
}

/**
 * Evening page of the outer pager. It lists item.eveningNews in a block 110 high with a 查看全部 link
 * that opens the broadcast screen with period 2. If the list is null or empty, it shows a white
 * placeholder box instead.
 */
@Composable
fun eveningNewsCompose(item: AiBroadcastComposableModel) {
    val context = LocalContext.current
    //晚间新闻
    val evening = item.eveningNews
    // Null and empty lists both take the placeholder branch below.
    if (!evening.isNullOrEmpty()) {
        Column(
            modifier = Modifier
                .padding(horizontal = xDp(13))
        ) {
            // Each entry is 55 high (a row of 54 plus a divider of 1), so two entries fill this
            // 110-high block.
            Column(
                modifier = Modifier
                    .height(xDp(110))
                    .fillMaxWidth()
            ) {
                // Every entry is clickable and opens WebPageActivity with its url under the extra
                // key "url".
                evening.forEachIndexed() { i, it ->
                    Column(
                        modifier = Modifier
                            .height(xDp(55))
                            .clickable {
                                val intent = Intent(context, WebPageActivity::class.java)
                                intent.putExtra("url", it.url)
                                context.startActivity(intent)
                            }
                    ) {
                        // Moon icon and one-line title; the title is ellipsized when it runs past
                        // the width.
                        Row(
                            modifier = Modifier
                                .height(xDp(54)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                modifier = Modifier
                                    .size(xDp(18), xDp(15)),
                                painter = painterResource(id = R.mipmap.ic_moon),
                                contentScale = ContentScale.Fit,
                                contentDescription = "evening_news_im"
                            )
                            Text(
                                modifier = Modifier.padding(start = xDp(4)),
                                text = it.title.toString(),
                                color = Color(0xFF333333),
                                fontSize = sp(13),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // Entries at even indexes get a solid one-pixel line from get1PxDp, and
                        // odd ones get a dashed line. With two entries, the first has a solid line
                        // and the second a dashed one.
                        if (i % 2 == 0) {
                            Spacer(
                                modifier = Modifier
                                    .background(Color(0xFFD2D2D2))
                                    .height(get1PxDp())
                                    .fillMaxWidth()
                                    .padding(end = xDp(12))
                            )
                        } else {
                            // Dashes of 10 px on and 10 px off, starting with phase 0, drawn along
                            // the top edge (y = 0) of a canvas 1dp high that spans the full width.
                            val dashEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                            Canvas(modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)) {
                                drawLine(
                                    color = Color(0xFFD2D2D2),
                                    start = Offset(0f, 0f),
                                    end = Offset(size.width, 0f),
                                    pathEffect = dashEffect
                                )
                            }
                        }
                    }
                }
            }
            // The 查看全部 link opens GoodMorningBroadcastActivity with period 2, the same activity
            // the morning page opens with period 1.
            Row(
                modifier = Modifier
                    .padding(start = xDp(13), end = xDp(13), top = xDp(2))
                    .height(xDp(30))
                    .clickable {
                        context.startActivity(Intent(context, GoodMorningBroadcastActivity::class.java).putExtra("period", 2))
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Equal weighted spacers on both sides centre the text and the arrow in the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .align(Alignment.CenterVertically),
                    text = "查看全部",
                    color = Color(0xFFE32416),
                    fontSize = sp(12)
                )
                Image(
                    modifier = Modifier
                        .size(xDp(3), xDp(6))
                        .align(Alignment.CenterVertically),
                    painter = painterResource(id = R.mipmap.ic_arrow_right_red),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    } else {
        // Placeholder with the same 110 height as the list block, so the pager keeps its size when
        // there is no evening news.
        Box(
            modifier = Modifier
                .padding(xDp(13))
                .height(xDp(110))
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Text(text = "晚安新闻", modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * 24h page of the outer pager. A vertical pager shows item.hotNews two entries per page and cycles
 * back to the first pair after the last one. Below it, a footer shows the update count when there
 * is one, plus a 查看全部 link to Hot24HourBroadcastActivity. An effect waits 3.5 seconds on each page
 * and then calls autoScrollPage, unless the outer list is scrolling.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun hotNewsCompose(item: AiBroadcastComposableModel) {
    val context = LocalContext.current
    // Int.MAX_VALUE pages starting at 0, so forward turns can continue while page % hotPageCount
    // wraps the content back to the first pair.
    val pagerState = rememberPagerState(initialPage = 0) { Int.MAX_VALUE }
    // autoScrollPage is launched in this scope, so the page animation is not cancelled when the
    // page change it causes restarts the effect.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier.padding(horizontal = xDp(13))
    ) {
        //每页两条，页码循环取余
        val hotPageCount = ceil(item.hotNews.size.toDouble() / 2)
        //viewpager
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(110)),
            userScrollEnabled = false
        ) { page ->
            val hotPage = (page % hotPageCount).toInt()
            // hotPageCount is a Double, so the modulo is done in floating point. With 5 items,
            // ceil(2.5) gives 3.0, and page 4 maps to hotPage 1, which covers items 2 and 3. With
            // no items, hotPageCount is 0.0, page % 0.0 is NaN and NaN.toInt() is 0. hotPage is
            // then 0, and the size check below leaves every page blank.
            Column(
                modifier = Modifier.height(xDp(110))
            ) {
                // Each page covers items hotPage*2 and hotPage*2+1. For example, page 2 covers
                // items 4 and 5.
                for (i in hotPage * 2..(hotPage * 2 + 1)) {
                    // Needed for the second slot on the last page when the count is odd: with 5
                    // items, hotPage 2 covers 4 and 5, and only index 4 exists.
                    if (i < item.hotNews.size) {
                        val info = item.hotNews[i]
                        // Each entry is 55 high. Arrangement.Bottom keeps the 1-high divider at
                        // the bottom, under the 54-high text area, and a tap opens WebPageActivity
                        // with the entry's url under "url".
                        Column(
                            modifier = Modifier
                                .height(xDp(55))
                                .fillMaxWidth()
                                .clickable {
                                    val intent = Intent(context, WebPageActivity::class.java)
                                    intent.putExtra("url", info.url)
                                    context.startActivity(intent)
                                },
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            Column(
                                modifier = Modifier
                                    .height(xDp(54))
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Center
                            ) {
                                // The dot and the title overlap in this Box. The dot is 4 wide and
                                // moved down 7 to line up with the first line of text; the title's
                                // start padding of 12 leaves room for it.
                                Box {
                                    Spacer(
                                        modifier = Modifier
                                            .padding(top = xDp(7))
                                            .size(xDp(4))
                                            .background(Color(0xFFE76D4A), RoundedCornerShape(xDp(2)))
                                    )
                                    // Up to two lines with an ellipsis, unlike the one-line titles
                                    // on the morning and evening pages.
                                    Text(
                                        modifier = Modifier.padding(start = xDp(12)),
                                        text = info.title.toString(),
                                        color = Color(0xFF333333),
                                        fontSize = sp(13),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 2
                                    )
                                }
                            }
                            // Each page starts at an even index, so its first entry gets the solid
                            // hairline and its second the dashed one, matching the other two
                            // pages.
                            if (i % 2 == 0) {
                                Spacer(
                                    modifier = Modifier
                                        .background(Color(0xFFD2D2D2))
                                        .height(get1PxDp())
                                        .fillMaxWidth()
                                        .padding(end = xDp(12))
                                )
                            } else {
                                val dashEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                                Canvas(modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)) {
                                    drawLine(
                                        color = Color(0xFFD2D2D2),
                                        start = Offset(0f, 0f),
                                        end = Offset(size.width, 0f),
                                        pathEffect = dashEffect
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(top = xDp(2))
                .height(xDp(30)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // updateCount is read through .value, so this row recomposes when the count changes.
            // When the count is null or empty, the icon and the "更新了 N 条新闻" text are left out.
            if (!item.updateCount.value.isNullOrEmpty()) {
                Image(
                    modifier = Modifier
                        .size(xDp(9))
                        .align(Alignment.CenterVertically),
                    painter = painterResource(id = R.mipmap.ic_refresh_24h),
                    contentDescription = "refresh_24h"
                )
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = xDp(4))
                ) {
                    Text(text = "更新了", color = Color(0xFF6B6B6B), fontSize = sp(11))

                    Text(
                        text = item.updateCount.value,
                        color = Color(0xFFE32416),
                        fontSize = sp(11)
                    )
                    Text(text = "条新闻", color = Color(0xFF6B6B6B), fontSize = sp(11))
                }
            }
            // Takes the free width, pushing the 查看全部 link to the end edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .clickable {
                        // Opens Hot24HourBroadcastActivity with no extras.
                        context.startActivity(Intent(context, Hot24HourBroadcastActivity::class.java))
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .align(Alignment.CenterVertically),
                    text = "查看全部",
                    color = Color(0xFFE32416),
                    fontSize = sp(12)
                )
                Image(
                    modifier = Modifier
                        .size(xDp(3), xDp(6))
                        .align(Alignment.CenterVertically),
                    painter = painterResource(id = R.mipmap.ic_arrow_right_red),
                    contentDescription = null
                )
            }
            // With no count shown, a second weighted spacer follows the link. The two spacers
            // split the free width, so the link sits in the middle, as on the other two pages.
            if (item.updateCount.value.isNullOrEmpty()) {
                Spacer(
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
    //停留3.5秒后自动翻页，列表滑动中不翻页
    LaunchedEffect(pagerState.currentPage, item.isListScrollInProgress().value) {
        // The wait runs in the effect's own coroutine. A page change, or any change in the list's
        // scroll status, cancels it and starts the 3.5 s wait again from zero.
        delay(3500)
        // Checked again after the wait; only SCROLLING blocks the turn, and any other status lets
        // it go ahead.
        if (item.isListScrollInProgress().value != ListScrollStatus.SCROLLING) {
            coroutineScope.launch {
                // If this call changes currentPage, that key change starts the next wait, which
                // keeps the pages cycling every 3.5 seconds while the list is still.
                autoScrollPage(pagerState)
            }
        }
    }
}

/**
 * Morning page of the outer pager. It has the same layout as the evening page, with a sun icon, a
 * 查看全部 link that passes period 1, and a placeholder reading 早安新闻 when item.morningNews is null or
 * empty.
 */
@Composable
fun morningNewsCompose(item: AiBroadcastComposableModel) {
    val context = LocalContext.current
    //早间新闻
    val morning = item.morningNews
    if (!morning.isNullOrEmpty()) {
        Column(
            modifier = Modifier
                .padding(horizontal = xDp(13))
        ) {
            // Each entry is 55 high, so two entries fill this 110-high block, as on the evening
            // page.
            Column(
                modifier = Modifier
                    .height(xDp(110))
                    .fillMaxWidth()
            ) {
                // Every entry opens WebPageActivity with its url under the extra key "url".
                morning.forEachIndexed() { i, it ->
                    Column(
                        modifier = Modifier
                            .height(xDp(55))
                            .clickable {
                                val intent = Intent(context, WebPageActivity::class.java)
                                intent.putExtra("url", it.url)
                                context.startActivity(intent)
                            }
                    ) {
                        Row(
                            modifier = Modifier
                                .height(xDp(54)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The sun icon is 14 square, with a start gap of 2 before the title.
                            // The evening page uses a wider moon icon and a gap of 4.
                            Image(
                                modifier = Modifier
                                    .size(xDp(14)),
                                painter = painterResource(id = R.mipmap.ic_sun),
                                contentScale = ContentScale.Fit,
                                contentDescription = "morining_news_im"
                            )
                            Text(
                                modifier = Modifier.padding(start = xDp(2)),
                                text = it.title.toString(),
                                color = Color(0xFF333333),
                                fontSize = sp(13),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // Even indexes get the solid hairline and odd ones the dashed line, the
                        // same rule as on the other pages.
                        if (i % 2 == 0) {
                            Spacer(
                                modifier = Modifier
                                    .background(Color(0xFFD2D2D2))
                                    .height(get1PxDp())
                                    .fillMaxWidth()
                                    .padding(end = xDp(12))
                            )
                        } else {
                            val dashEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                            Canvas(modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)) {
                                drawLine(
                                    color = Color(0xFFD2D2D2),
                                    start = Offset(0f, 0f),
                                    end = Offset(size.width, 0f),
                                    pathEffect = dashEffect
                                )
                            }
                        }
                    }
                }
            }
            // The period 1 sent here and the period 2 sent by the evening page choose which
            // broadcast GoodMorningBroadcastActivity is given.
            Row(
                modifier = Modifier
                    .padding(start = xDp(13), end = xDp(13), top = xDp(2))
                    .height(xDp(30))
                    .clickable {
                        context.startActivity(Intent(context, GoodMorningBroadcastActivity::class.java).putExtra("period", 1))
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Text(
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .align(Alignment.CenterVertically),
                    text = "查看全部",
                    color = Color(0xFFE32416),
                    fontSize = sp(12)
                )
                Image(
                    modifier = Modifier
                        .size(xDp(3), xDp(6))
                        .align(Alignment.CenterVertically),
                    painter = painterResource(id = R.mipmap.ic_arrow_right_red),
                    contentDescription = null
                )
                Spacer(
                    modifier = Modifier.weight(1f)
                )
            }
        }
    } else {
        // Placeholder of the same 110 height as the list block, so the pager keeps its size when
        // there is no morning news.
        Box(
            modifier = Modifier
                .padding(xDp(13))
                .height(xDp(110))
                .fillMaxWidth()
                .background(Color.White)
        ) {
            Text(text = "早安新闻", modifier = Modifier.align(Alignment.Center))
        }
    }
}
