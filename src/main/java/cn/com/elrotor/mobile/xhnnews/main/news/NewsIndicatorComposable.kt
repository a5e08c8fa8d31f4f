/*
 * Builds the news home screen: a header with background, action bar and scrolling column tabs,
 * above a horizontal pager of news pages. NewsIndicatorComposable takes the
 * NewsSubscribeComposableModel from the context's view-model store and makes one PagerState sized
 * by its tabList. It hands both to the head, tab row and content composables, so tab clicks,
 * web-view overscroll and outside index changes all move the same pager. Two effects keep the
 * model's currentIndex and the pager's settled page in step. Scheme-type tabs are opened through
 * the scheme service instead of showing content, and colors and icons come from app config when
 * set, else from resources.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.mobile.common.actionbar.ActionBarComposable
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.webViewTouchEndCount
import cn.com.elrotor.mobile.common.x5webview.webViewPageFinishCount
import cn.com.elrotor.mobile.common.x5webview.webViewOverScrollNext
import cn.com.elrotor.mobile.common.x5webview.webViewOverScrollPrev
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity
import cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.CloudDingyueActivity
import cn.com.elrotor.mobile.xhnnews.xiangying.compose.XiangYingComposable
import com.evnedor.wxhn.newslist.home.XhnNewsCategoryComposable
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import kotlin.math.abs
import kotlin.math.roundToInt

@Composable
fun ActivitySmallComposable(modifier: Modifier, subscribeModel: NewsSubscribeComposableModel) {
    val context = LocalContext.current
    // The whole icon, including its animation state, is composed only while the model holds a
    // small activity entry; the non-null assertions below rely on this check.
    if (subscribeModel.huodong.value?.small != null) {
        // Alpha runs from 0.5 to 1.0 as the activity expands, and the offset from 45 down to 0, so
        // a change of the expanded flag animates both together.
        val popAlpha by animateFloatAsState(
            targetValue = if (subscribeModel.isSmallActivityExpanded.value) 1.0f else .5f
        )
        val popOffset by animateIntAsState(
            targetValue = if (subscribeModel.isSmallActivityExpanded.value) 0 else 45
        )
        // When this resource flag is set, the icon is drawn at full size and opacity in every
        // state and the animated values go unused.
        val needDisableAnimate = context.resources.getBoolean(R.bool.need_disable_activity_animate)
        val smallPopModifier = modifier
            .padding(xDp(5))
            .height(xDp(80))
            .width(xDp(80))
            .clickable {
                // The route is started with the application instance rather than the composable's
                // context, and the click is then logged with the activity id and url.
                IntentUtil.startActivityByRouter(
                    ComposeBaseApplication.instance, subscribeModel.huodong.value!!.small.router
                )
                Monitor.getInstance().onEvent(
                    "huodong_small_view",
                    Monitor.buildParams(
                        Pair("id", subscribeModel.huodong.value!!.small.id),
                        Pair("url", subscribeModel.huodong.value!!.small.url)
                    )
                )
            }
        if (needDisableAnimate) {
            VocAsyncImage(model = subscribeModel.huodong.value!!.small.pic, modifier = smallPopModifier)
        } else {
            // While collapsed the icon is half transparent and pushed sideways
            VocAsyncImage(model = subscribeModel.huodong.value!!.small.pic,
                modifier = smallPopModifier
                    .graphicsLayer(
                        alpha = popAlpha,
                        translationX = with(LocalDensity.current) { xDp(popOffset).toPx() }
                    ))
        }
    }

}

@ExperimentalFoundationApi
@Composable
fun HeadlineMaskComposable(
    // This pagerState specifies the current page information
    pagerState: PagerState,
    subscribeModel: NewsSubscribeComposableModel
) {
    val bgAndroid = AppConfigInstance.appConfig?.newsTopBg?.bgAndroid
    // The fixed first-tab mask is shown only in the main app, only when no news header background
    // is configured and only when at least one tab exists, since it reads tabList[0].
    if (bgAndroid.isNullOrEmpty() && ComposeBaseApplication.isMainApp && subscribeModel.tabList.isNotEmpty()) {
        val coroutineScope = rememberCoroutineScope()
        Box(modifier = Modifier
            .width(xDp(46))
            .background(Color.White)
            .clickable {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(0)
                }
            }) {
            if (pagerState.currentPage == 0) {
                //小标识
                Box(
                    modifier = Modifier
                        .align(
                            if (ComposeBaseApplication.isMainApp) Alignment.BottomStart
                            else Alignment.BottomCenter
                        )
                        .padding(bottom = xDp(10))
                        .offset(x = xDp((abs(pagerState.currentPageOffsetFraction) * 46).roundToInt()))
                ) {
                    Image(
                        painter = painterResource(R.mipmap.ic_title_23815),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = xDp(8))
                            .size(xDp(28), xDp(4))
                            .align(Alignment.BottomStart)
                    )
                }
            }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The mask shows the first tab's title, dark and bold only while page 0 is current
                // and grey otherwise, with an empty string for a null title.
                Text(
                    text = subscribeModel.tabList[0].title ?: "",
                    modifier = Modifier.padding(start = xDp(8), end = xDp(8)),
                    color = if (pagerState.currentPage == 0) Color(0xFF333333) else Color(0xFF999999),
                    fontSize = sp(14),
                    fontWeight = if (pagerState.currentPage == 0) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@ExperimentalFoundationApi
@Composable
fun NewsContentComposable(
    // This pagerState specifies the current page information
    pagerState: PagerState,
    isSelected: MutableState<Boolean>,
    splashActivityLifecycle: State<Lifecycle.Event>,
    subscribeModel: NewsSubscribeComposableModel
) {
    // Nothing, not even the pager or the web-view effects, is composed while the tab list is
    // empty.
    if (subscribeModel.tabList.isNotEmpty()) {
        val coroutineScope = rememberCoroutineScope()
        // Each page finish or touch end in a web view re-snaps the pager to its current page.
        // scrollToPage with the same page drops any partial swipe offset.
        LaunchedEffect(webViewPageFinishCount.value) {
            // The snap is launched in the remembered composition scope, so it is not cancelled
            // when the same counter changes again before it finishes.
            coroutineScope.launch {
                pagerState.scrollToPage(pagerState.currentPage)
            }
        }
        LaunchedEffect(webViewTouchEndCount.value) {
            coroutineScope.launch {
                pagerState.scrollToPage(pagerState.currentPage)
            }
        }
        // 网页越过左右边界时翻到相邻的栏目
        LaunchedEffect(webViewOverScrollPrev().value) { NewsContentPrevScroll(pagerState)(this) }
        LaunchedEffect(webViewOverScrollNext().value) { NewsContentNextScroll(pagerState)(this) }
        // The negative zIndex keeps the pages drawn beneath the head, whose Box uses zIndex 1.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .zIndex(-1f),
        ) { tabIndex ->
            val page = subscribeModel.tabList[tabIndex]
            // Page type is matched without regard to case here; the effects in
            // NewsIndicatorComposable compare scheme types exactly.
            if (NewsListStringType.XIANGYING.value.equals(page.type, ignoreCase = true)) {
                // The page is active only while the splash lifecycle is not at ON_RESUME, the
                // indicator is selected and this page is the pager's current page; derivedStateOf
                // recomputes it when any of those states change.
                val selectedState = remember {
                    derivedStateOf {
                        splashActivityLifecycle.value != Lifecycle.Event.ON_RESUME
                                && isSelected.value && tabIndex == pagerState.currentPage
                    }
                }
                XiangYingComposable(selectedState)
            } else if (NewsListStringType.SCHEME.value.equals(page.type, ignoreCase = true)) {
                // Scheme pages render only an empty box, because their target is opened outside
                // the pager by the index effects.
                Box(modifier = Modifier.fillMaxSize())
            } else {
                // The lambda is rebuilt only when one of the state holders or the page index
                // changes, and it reads their values at each call.
                val calculation = remember(
                    splashActivityLifecycle,
                    isSelected,
                    tabIndex,
                    pagerState
                ) {
                    {
                        splashActivityLifecycle.value != Lifecycle.Event.ON_RESUME
                                && isSelected.value && tabIndex == pagerState.currentPage
                    }
                }
                // The derived status is recreated on each recomposition of this page and maps the
                // same three conditions to ON_RESUMED or ON_PAUSED.
                XhnNewsCategoryComposable(page, derivedStateOf { if (calculation()) ComposableStatus.ON_RESUMED else ComposableStatus.ON_PAUSED })
            }

        }
    }
}

@ExperimentalFoundationApi
@Composable
fun NewsHeadComposable(subscribeModel: NewsSubscribeComposableModel, pagerState: PagerState) {
    val context = LocalContext.current
    val indicatorContainerHeight = xDp(35)
    val statusBarHeight = with(LocalDensity.current) { Tools.getStatusBarHeight(context).toDp() }
    // Total head height is the top bar dimension converted to dp, plus the status bar height, plus
    // the 35 xDp indicator row.
    val headHeight = with(LocalDensity.current) {
        context.resources.getDimensionPixelSize(R.dimen.top_bar_height).toDp()
    } + statusBarHeight + indicatorContainerHeight

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(headHeight)
            .zIndex(1f),
        contentAlignment = Alignment.BottomStart
    ) {
        // The first column only paints the background behind the second, which holds the action
        // bar and tab row stacked at the bottom.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            VocAsyncImage(
                model = AppConfigInstance.appConfig?.newsTopBg?.bgAndroid?.let {
                    if (it.isNullOrEmpty()) {
                        R.mipmap.app_news_head_bg
                    } else {
                        AppConfigInstance.appConfig?.newsTopBg?.bgAndroid
                    }
                } ?: R.mipmap.app_news_head_bg,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
            // Without the larger background, this spacer keeps the image above the tab row; with
            // it, the image fills the whole head height.
            if(!context.resources.getBoolean(R.bool.is_show_larger_bg)) {
                Spacer(
                    modifier = Modifier
                        .height(indicatorContainerHeight)
                        .fillMaxWidth()
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Bottom
        ) {
            ActionBarComposable(params = ActionBarParams().apply {
                layoutArrayResId = R.array.action_bar_config_for_first_tab
                isTransparent = false
            })

            // The tab row is white only when no background is configured, and outside the main app
            // only when the larger background is also off; otherwise it is transparent so the
            // image shows through.
            val bgColor = if (ComposeBaseApplication.isMainApp) {
                if (AppConfigInstance.appConfig?.newsTopBg?.bgAndroid.isNullOrEmpty()) {
                    Color.White
                } else Color.Transparent
            } else if (AppConfigInstance.appConfig?.newsTopBg?.bgAndroid.isNullOrEmpty() && context.resources.getBoolean(
                R.bool.is_show_larger_bg
            ).not()) Color.White else Color.Transparent

            Row(modifier = Modifier
                .height(indicatorContainerHeight)
                .fillMaxWidth()
                .background(bgColor)) {
                NewsTabRowComposable(pagerState, subscribeModel)
                // The plus icon is replaced by the configured column icon when that value is not
                // null or empty.
                VocAsyncImage(
                    model = AppConfigInstance.appConfig?.newsTopBg?.iconHeadColumn.let {
                        if (it.isNullOrEmpty()) R.mipmap.icon_plus else {
                            AppConfigInstance.appConfig?.newsTopBg?.iconHeadColumn
                        }
                    },
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(xDp(33))
                        .padding(start = xDp(10), end = xDp(12))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) { openSubscribe(context, subscribeModel) })
            }
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun NewsIndicatorComposable(
    isSelected: MutableState<Boolean>,
    splashActivityLifecycle: State<Lifecycle.Event>
) {
    // The current context must be a ViewModelStoreOwner, or the cast throws; every composable here
    // then shares that one model instance.
    val subscribeModel = ViewModelProvider(LocalContext.current as ViewModelStoreOwner)
        .get(NewsSubscribeComposableModel::class.java)
    // The page count lambda reads tabList.size, so the pager follows changes in the tab list
    // length.
    val pagerState = rememberPagerState(initialPage = subscribeModel.initialPage) {
        subscribeModel.tabList.size
    }
    Theme {
        NoRippleTheme {
            Column(modifier = Modifier.fillMaxSize()) {
                NewsHeadComposable(subscribeModel, pagerState)
                // The body is built by calling content on a NewsIndicatorComposableContent made
                // from the same model, pager and selection states.
                NewsIndicatorComposableContent(subscribeModel, pagerState, isSelected, splashActivityLifecycle).content()
            }
        }
    }
    // Follows an index chosen from outside the pager; scheme tabs are opened instead of shown
    LaunchedEffect(subscribeModel.currentIndex.value) {
        // Runs only when the index set on the model differs from the visible page. A normal tab is
        // scrolled to; a scheme tab at index 0 moves the index to 1, which reruns this effect,
        // while a scheme tab at another index is scrolled to. In both scheme cases the scheme url
        // is then opened.
        if (subscribeModel.tabList.isNotEmpty() && subscribeModel.currentIndex.value != pagerState.currentPage) {
            val params = subscribeModel.tabList[subscribeModel.currentIndex.value]
            if (NewsListStringType.SCHEME.value != params.type) {
                pagerState.scrollToPage(subscribeModel.currentIndex.value)
            } else {
                if (subscribeModel.currentIndex.value == 0) {
                    subscribeModel.currentIndex.value = 1
                } else {
                    pagerState.scrollToPage(subscribeModel.currentIndex.value)
                }
                SPIInstance.schemeService.openScheme(ComposeBaseApplication.instance, params.url)
            }
        }
    }
    // Runs each time the pager settles on a page, whether after a swipe, a tab click or a scroll
    // from the effect above.
    LaunchedEffect(pagerState.settledPage) {
        if (subscribeModel.tabList.isEmpty()) {
            return@LaunchedEffect
        }
        val params = subscribeModel.tabList[pagerState.settledPage]
        // A settled scheme page that the index effect has not already handled opens its url; if it
        // sits at page 0, the pager is first moved to page 1.
        if (NewsListStringType.SCHEME.value == params.type
            && pagerState.settledPage != subscribeModel.currentIndex.value
        ) {
            if (pagerState.settledPage == 0) {
                pagerState.scrollToPage(1)
            }
            SPIInstance.schemeService.openScheme(ComposeBaseApplication.instance, params.url)
        }
        // The settled page is written back as the current index, so the index effect sees no
        // difference and does nothing; each settle is then logged with title and class id, using
        // empty strings for nulls.
        subscribeModel.currentIndex.value = pagerState.settledPage
        Monitor.getInstance().onEvent(
            "news_list",
            Monitor.buildParams(
                Pair("title", params.title ?: ""),
                Pair("class_id", params.classId ?: "")
            )
        )
    }
}

@Composable
fun NewsSubscribeTipsComposable(modifier: Modifier, subscribeModel: NewsSubscribeComposableModel){
    // The tip stays visible until openSubscribe clears the model flag, which also happens when the
    // plus icon is tapped.
    if (subscribeModel.showSubscribeTips.value) {
        val context = LocalContext.current
        Image(
            painter = painterResource(R.mipmap.new_column_note),
            contentDescription = null,
            modifier = modifier
                .padding(end = xDp(5))
                .width(xDp(100))
                .height(xDp(44))
                .clickable {
                    openSubscribe(context, subscribeModel)
                },
        )
    }
}

@ExperimentalFoundationApi
@Composable
fun NewsTabRowComposable(pagerState: PagerState, subscribeModel: NewsSubscribeComposableModel) {
    val coroutineScope = rememberCoroutineScope()
    if (subscribeModel.tabList.isNotEmpty()) {
        val tabWidth = xDp(287)
        // The row is fixed at 287 xDp wide so that the 33 xDp subscribe icon fits beside it in the
        // head row.
        XhnTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .width(tabWidth)
                .height(xDp(35)),
            backgroundColor = Color.Transparent,
            edgePadding = xDp(6),
            indicator = { tabPositions ->
                Box(
                    modifier = Modifier
                        .height(xDp(35))
                        .padding(bottom = if (ComposeBaseApplication.isMainApp) xDp(10) else xDp(2))
                        .pagerTabIndicatorOffset(pagerState, tabPositions),
                    contentAlignment = if (ComposeBaseApplication.isMainApp) Alignment.BottomStart
                    else Alignment.BottomCenter
                ) {
                    if (ComposeBaseApplication.isMainApp) {
                        // The size check guards the lookup while the tab list changes; the
                        // main-app underline is drawn only for tabs without a selected image,
                        // since that image already marks the selection.
                        if (subscribeModel.tabList.size > pagerState.currentPage
                            && subscribeModel.tabList[pagerState.currentPage].tabSelectedImageUrl.isNullOrEmpty()
                        ) {
                            VocAsyncImage(
                                model = if (AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextNormal.isNullOrEmpty()) {
                                    R.mipmap.ic_title_23815
                                } else {
                                    AppConfigInstance.appConfig?.newsTopBg?.iconHeadUnderline
                                },
                                contentScale = ContentScale.FillBounds,
                                modifier = Modifier
                                    .padding(start = xDp(9), end = xDp(14))
                                    .fillMaxWidth()
                                    .height(xDp(4))
                            )
                        }
                    } else {
                        // Outside the main app the indicator is the dot or bar from
                        // XhnCloudNewsTabRowComposable, centered at the bottom with 2 xDp padding
                        // instead of 10.
                        XhnCloudNewsTabRowComposable()
                    }
                }
            },
            divider = {}
        ) {
            subscribeModel.tabList.forEachIndexed { index, s ->
                XhnTab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            // The tab click builds a NewsTabRowComposableScheme for that tab and
                            // index and invokes it with the launched coroutine's scope.
                            NewsTabRowComposableScheme(s, index, pagerState)(this)
                        }
                    },
                    text = {
                        NewsTabRowComposableTab(s, pagerState, index).content()
                    }
                )
            }
        }
    }
}

@Composable
fun SubscribeErrorComposable(
    model: NewsSubscribeComposableModel
) {
    LazyColumn(
        modifier = Modifier
            .nestedScroll(rememberNestedScrollInteropConnection())
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            // The only item's content is the itemContent of a SubscribeErrorComposableItem built
            // from the model, run with that instance as receiver.
            with(SubscribeErrorComposableItem(model)) { itemContent() }
        }
    }
}

@ExperimentalFoundationApi
@Composable
fun SubscribeTabComposable(it: NewsListParams, pagerState: PagerState, index: Int) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .height(xDp(35))
            .defaultMinSize(minWidth = xDp(30)), contentAlignment = Alignment.Center
    ) {
        // With no tab image, the title is drawn in tabTextColor and is bold only for the current
        // page.
        if (it.tabImageUrl.isNullOrEmpty()) {
            Text(
                text = it.title ?: "",
                modifier = Modifier.padding(start = xDp(7), end = xDp(7)),
                color = tabTextColor(context, pagerState.currentPage == index),
                fontSize = sp(14),
                fontWeight = if (pagerState.currentPage == index) {
                    FontWeight.Bold
                } else FontWeight.Normal,
            )
        } else {
            VocAsyncImage(
                model = it.tabImageUrl,
                contentScale = ContentScale.FillHeight,
                alpha = if (pagerState.currentPage == index) 0.0f else 1.0f,
                modifier = Modifier
                    .fillMaxHeight()
                    .defaultMinSize(minWidth = xDp(30))
            )
        }

        // The selected image is stacked on top with the opposite alpha, so exactly one of the two
        // images is visible when a tab has both.
        if (!it.tabSelectedImageUrl.isNullOrEmpty()) {
            VocAsyncImage(
                model = it.tabSelectedImageUrl,
                contentScale = ContentScale.FillHeight,
                alpha = if (pagerState.currentPage != index) 0.0f else 1.0f,
                modifier = Modifier
                    .padding(start = xDp(7), end = xDp(7))
                    .fillMaxHeight()
                    .defaultMinSize(minWidth = xDp(30))
            )
        }

    }
}

@ExperimentalFoundationApi
@Composable
fun XhnCloudNewsTabRowComposable() {
    val context = LocalContext.current
    val isBenShiPin = context.resources.getBoolean(R.bool.isBenShiPin)
    if (isBenShiPin) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .padding(top = xDp(5), end = xDp(5))
        ) {
            // The dot uses the resource color only when no underline color is configured and the
            // config state is above zero; in every other case the configured string is parsed.
            val dotColor =
                if (AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextUnderline.isNullOrEmpty()
                    && AppConfigInstance.configState.value > 0
                ) {
                    Color(ContextCompat.getColor(context, R.color.tabUnderDeviderColor))
                } else {
                    AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextUnderline.parseColor()
                }
            Box(
                modifier = Modifier
                    .size(xDp(12))
                    .align(Alignment.TopEnd)
                    .background(dotColor, RoundedCornerShape(xDp(10)))
            )
        }
    } else {
        // The same color rule picks the color for a 10 by 2 xDp bar, used when the isBenShiPin
        // flag is off.
        if (AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextUnderline.isNullOrEmpty()
            && AppConfigInstance.configState.value > 0
        ) {
            Box(
                modifier = Modifier
                    .width(xDp(10))
                    .height(xDp(2))
                    .background(
                        Color(context.resources.getColor(R.color.tabUnderDeviderColor)),
                        RoundedCornerShape(xDp(23))
                    )
            )
        } else {
            Box(
                modifier = Modifier
                    .width(xDp(10))
                    .height(xDp(2))
                    .background(
                        AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextUnderline.parseColor(),
                        RoundedCornerShape(xDp(23))
                    )
            )
        }
    }
}

/**
 * Does nothing while the tab list is empty; otherwise it hides the subscribe tip, opens the main
 * or cloud subscription screen, and logs the event.
 */
private fun openSubscribe(context: Context, subscribeModel: NewsSubscribeComposableModel) {
    if (subscribeModel.tabList.isNotEmpty()) {
        subscribeModel.showSubscribeTips.value = false
        if (ComposeBaseApplication.isMainApp)
            context.startActivity<DingyueActivity>()
        else
            context.startActivity<CloudDingyueActivity>()
        Monitor.getInstance().onEvent("homepage_channel_subscription")
    }
}

/**
 * Only the normal color decides the source: if it is null or empty, both colors come from
 * resources; otherwise the selected and normal colors are both parsed from config.
 */
fun tabTextColor(context: Context, isSelect: Boolean): Color {
    return if (AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextNormal.isNullOrEmpty()) {
        if (isSelect) Color(ContextCompat.getColor(context, R.color.tabTitleSelectColor))
        else Color(ContextCompat.getColor(context, R.color.tabTitleUnSelectColor))
    } else {
        if (isSelect) AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextSelected.parseColor() else AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextNormal.parseColor()
    }
}
