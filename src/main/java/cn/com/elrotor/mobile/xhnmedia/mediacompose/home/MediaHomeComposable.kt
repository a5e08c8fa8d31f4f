/*
 * Builds a media home screen: a three-page horizontal pager fills the screen, with an action bar
 * and a tab row drawn over it just below the system bars. The pager's settled page drives shared
 * top-level state. Page 0 sets videoDarkSelected to true and posts
 * VideoDarkItemSelectedEvent(true) on RxBus, while other pages set it false and post false. The
 * action bar observes that state. During a swipe the overlay's alpha follows the page offset. Tabs
 * read the same PagerState for weight and color, and a tap animates the pager to that tab's page.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.home

import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.actionbar.ActionBarComposable
import cn.com.elrotor.mobile.common.rxbusevent.VideoDarkItemSelectedEvent
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R

import kotlinx.coroutines.launch

import kotlin.math.abs

/**
 * Top-level state shared by every call of these composables. The offset effect below writes
 * alphaState, and the overlay's alpha modifier reads it.
 */
val alphaState = mutableFloatStateOf(1f)
/**
 * Starts true to match the initial page 0. ActionBarParams observes it, so the action bar
 * recomposes when the page effect changes it.
 */
val videoDarkSelected = mutableStateOf(true)
/**
 * Plain var, not Compose state, so changing it is only picked up when the overlay recomposes for
 * some other reason.
 */
var actionBarHeight = 47

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaHomeComposable(isSelected: MutableState<Boolean>) {

    val tabs = listOf("推荐", "直播", "目击者")

    // pageCount is a lambda over tabs, giving three pages that start on page 0 with no offset.
    val pagerState = rememberPagerState(
        pageCount = { tabs.size },
        initialPage = 0,
        initialPageOffsetFraction = 0f
    )

    NoRippleTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // Swiping follows isSelected. Tab taps still move the pager while swiping is off,
            // because animateScrollToPage does not depend on userScrollEnabled.
            HorizontalPager(
                modifier = Modifier.fillMaxSize(),
                state = pagerState,
                userScrollEnabled = isSelected.value
            ) {
                MediaHomePage(index = it)
            }

            // Declared after the pager in the same Box, so it draws on top of the pages. Its top
            // padding is the system bars' top inset.
            Box(
                modifier = Modifier
                    .padding(top = getSystemBarsPadding().dp)
                    .fillMaxWidth()
                    .height(xDp(actionBarHeight))
                    .alpha(alphaState.floatValue),
                contentAlignment = Alignment.Center
            ) {
                // A fresh ActionBarParams is built on each recomposition of this Box.
                val params = ActionBarParams()
                params.layoutArrayResId = R.array.action_bar_config_for_shiting
                params.showBack = false
                params.showMore = false
                params.observeState(videoDarkSelected)
                ActionBarComposable(params)

                MediaTabRowComposable(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(xDp(20)),
                    pagerState = pagerState,
                    pages = tabs
                )
            }
        }
    }

    // Runs on first composition and again whenever the current page index changes, so page 0's
    // event is also posted at start.
    LaunchedEffect(key1 = pagerState.currentPage) {
        if (pagerState.currentPage == 0) {
            videoDarkSelected.value = true

            RxBus.getInstance().post(VideoDarkItemSelectedEvent(true))
        }
        else {
            videoDarkSelected.value = false
            RxBus.getInstance().post(VideoDarkItemSelectedEvent(false))
        }
    }

    LaunchedEffect(key1 = pagerState.currentPageOffsetFraction) {
        // The pager keeps currentPageOffsetFraction within -0.5..0.5, so alpha stays between 0.5
        // and 1. For example, an offset of 0.3 gives alpha 0.7, and -0.5 gives 0.5.
        alphaState.floatValue = 1 - abs(pagerState.currentPageOffsetFraction)
    }
}

/**
 * Returns the top system-bars inset as a bare dp float. The caller turns it back into Dp with .dp.
 */
@Composable
fun getSystemBarsPadding() = WindowInsets.systemBars.asPaddingValues().calculateTopPadding().value

@ExperimentalFoundationApi
@Composable
fun MediaTabRowComposable(
    modifier: Modifier,
    pagerState: PagerState,
    pages: List<String>
) {
    // Scope bound to this composable's lifetime, used to launch the tab-click scroll animations.
    val coroutineScope = rememberCoroutineScope()
    Box(modifier = modifier) {
        XhnTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.width(xDp(200)),
            backgroundColor = Color.Transparent,
            edgePadding = xDp(8),
            indicator = { tabPositions ->
                val alignment = if (ComposeBaseApplication.alignTabIndicatorStart) {
                    // A global ComposeBaseApplication flag decides whether the decorative image
                    // sits at the start or the center of the indicator box.
                    // pagerTabIndicatorOffset moves that box with the pager.
                    Alignment.BottomStart
                } else {
                    Alignment.BottomCenter
                }

                Box(
                    modifier = Modifier
                        .height(xDp(20))
                        .padding(bottom = xDp(1))
                        .pagerTabIndicatorOffset(pagerState, tabPositions),
                    contentAlignment = alignment
                ) {
                    // 顶部导航的装饰图
                    VocAsyncImage(
                        model = R.mipmap.ic_title_23815,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = xDp(7), end = xDp(11))
                            .fillMaxWidth()
                            .height(xDp(4)),
                        contentScale = ContentScale.FillBounds,
                    )
                }
            },
            divider = {}
        ) {
            // One XhnTab per title. The selected, bold and color checks all compare index with
            // currentPage, which switches to the nearer page partway through a swipe.
            pages.forEachIndexed { index, title ->
                XhnTab(selected = pagerState.currentPage == index, onClick = {
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(index)
                    }
                }, text = {
                    MediaTabComposable(it = title, pagerState = pagerState, index = index)
                })
            }
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun MediaTabComposable(it: String, pagerState: PagerState, index: Int) {
    Box(modifier = Modifier
        .height(xDp(20))
        .padding(horizontal = xDp(5)), contentAlignment = Alignment.Center) {
        // Bold marks the current page's tab, and tabColor supplies the color.
        Text(
            text = it,
            fontSize = sp(15),
            fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal,
            color = tabColor(pagerState, index)
        )
    }
}

/**
 * On page 0 every tab is white. On any other page the current tab gets one hex color and the rest
 * get another. For example, currentPage 2 with index 1 returns "#505154", and index 2 returns
 * "#191F24".
 */
@OptIn(ExperimentalFoundationApi::class)
fun tabColor(pagerState: PagerState, index: Int): Color {
    // 暗色（选卡几，几就是暗色）
    if (pagerState.currentPage == 0) {
        return Color.White
    } else {
        if (index == pagerState.currentPage) {
            return "#191F24".parseColor()
        } else {
            return "#505154".parseColor()
        }
    }
}

/**
 * Fills the page with a background that is a fixed hex color for index 1 and white for any other
 * index, then centers white text showing the index.
 */
@Composable
fun TestPager(index: Int) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = if (index == 1) "#2C2624".parseColor() else Color.White)
    ) {
        Text(text = "page index : $index", modifier = Modifier.align(Alignment.Center), color = Color.White)
    }
}
