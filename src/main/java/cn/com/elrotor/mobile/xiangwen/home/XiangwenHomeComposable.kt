/*
 * Builds the home screen as a collapsible header above a three-tab pager of news lists, and keeps
 * the status bar color and the tab row in step with whether the header is collapsed.
 * XiangWenHomeViewModel supplies the header widgets through its children list, and each pager page
 * gets its own activity-scoped list ViewModel. The page list states are stored in a map keyed by
 * page index. ParentPriorScrollColumn reads that map to get the current page's list state, and the
 * back-to-top button reads it to scroll that list. ParentPriorScrollColumn reports status bar
 * changes through a callback, and that callback sets the local collapsed flag, which the rest of
 * the layout reads.
 */
package cn.com.elrotor.mobile.xiangwen.home

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.composables.parentpriorscrollcolumn.ParentPriorScrollColumn
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.newslist.commonlist.CommonListComposable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.utils.tablayout.pagerTabIndicatorOffset
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.actionbar.ActionBarComposable
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.R
import cn.com.elrotor.mobile.xiangwen.home.jingxuan.XiangWenHomeJIngXuanViewModel
import cn.com.elrotor.mobile.xiangwen.home.latestfeedback.LatestFeedbackViewModel
import cn.com.elrotor.mobile.xiangwen.home.reporteraction.ReporterActionViewModel
import cn.com.elrotor.mobile.xiangwen.home.views.banner.XiangwenBannerViewModel
import cn.com.elrotor.mobile.xiangwen.home.views.banner.XiangwenBannerComposable
import cn.com.elrotor.mobile.xiangwen.home.views.broadcastview.BroadcastComposable
import cn.com.elrotor.mobile.xiangwen.home.views.broadcastview.BroadcastViewModel
import cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.GridPagerComposable
import cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.GridViewPagerViewModel
import kotlinx.coroutines.launch

/**
 * isSelected is read as a key so the status bar color is reapplied when this screen is selected or
 * left. splashActivityLifecycle is accepted but not read in this body.
 */
@Composable
fun XiangwenHomeComposable(
    isSelected: MutableState<Boolean>,
    splashActivityLifecycle: State<Lifecycle.Event>
) {
    // Only the onStatusBarChanged callback writes this flag. It drives the status bar color, the
    // tab row's side spacing, the extra complaint button in the tab row, and the back-to-top
    // button.
    var isCollapsed by remember {
        mutableStateOf(false)
    }
    // The provider is keyed on the hosting activity as ViewModelStoreOwner, so every recomposition
    // gets the same ViewModel instance, which the activity owns.
    val model =
        ViewModelProvider(LocalContext.current as ViewModelStoreOwner).get(
            XiangWenHomeViewModel::class.java
        )
    val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) {
        3
    }
    /**
     * 沉浸式状态栏处理
     */
    val activity = (LocalContext.current as Activity)
    // The effect restarts only when isSelected changes and reads isCollapsed at that moment. The
    // bar turns white only if the screen is selected and the header is collapsed; otherwise it is
    // transparent. For example, coming back to this screen with the header already collapsed gives
    // a white bar, and leaving the screen always sets it to transparent.
    LaunchedEffect(key1 = isSelected.value) {
        activity.window.let {
            if (isSelected.value && isCollapsed) {
                it.statusBarColor = Color.White.toArgb()
            } else {
                it.statusBarColor = Color.Transparent.toArgb()
            }

        }
    }


    // The context is captured during composition because a CompositionLocal can't be read inside a
    // plain click lambda. The click handlers below use this captured value.
    val context = LocalContext.current
    val lazyListStates = HashMap<Int, LazyListState>()
    val scope = rememberCoroutineScope()

    // The second argument is an empty lambda. The header holds the action bar, the logo card and
    // the optional widgets, and the content holds the tab row and the pager.
    ParentPriorScrollColumn(
        getChildLazyListState = { lazyListStates[pagerState.currentPage]!! },
        {},
        header = {
            ActionBarComposable(params = ActionBarParams().apply {
                // The action bar layout comes from an array resource, with the back button and the
                // right button both turned off.
                layoutArrayResId = R.array.action_bar_config_for_xiangwen
                showBack = false
                showRightButton = false
            })
            Row(modifier = Modifier.background(Color.Transparent), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Spacer(modifier = Modifier.width(xDp(13)))
                Card(
                    modifier = Modifier
                        .height(xDp(110))
                        .weight(1f)
                        .shadow(
                            xDp(2),
                            shape = RoundedCornerShape(xDp(3))
                        ),
                    backgroundColor = Color.White,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(xDp(13)))
                        Row(
                            modifier = Modifier.padding(horizontal = xDp(13)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(
                                    id =
                                    R.mipmap.xiangwen_new_logo
                                ),
                                contentDescription = "poster",
                                modifier = Modifier
                                    .width(xDp(147))
                                    .height(xDp(27))
                                    .clickable {
                                        onLogoClick(context)
                                    }
                                    .align(Alignment.CenterVertically),
                                contentScale = ContentScale.FillBounds
                            )
                            // This weighted spacer pushes the complaint image to the end of the
                            // row, opposite the logo.
                            Spacer(modifier = Modifier.weight(1f))
                            Image(
                                painter = painterResource(
                                    id =
                                    R.mipmap.i_want_complaint
                                ),
                                contentDescription = "poster",
                                modifier = Modifier
                                    .width(xDp(73))
                                    .height(xDp(21))
                                    .clickable {
                                        onComplaintClick(context)
                                    }
                                    .align(Alignment.CenterVertically),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                        Spacer(modifier = Modifier.height(height = xDp(13)))
                        // Each header widget is taken from a fixed position in the children list
                        // and cast to its ViewModel type: 1 is the grid pager, 2 the broadcast and
                        // 3 the banner. The size checks skip a widget whose index is missing
                        // instead of indexing out of range.
                        if (model.children.size > 1) {
                            GridPagerComposable(model.children[1] as GridViewPagerViewModel)
                        }
                    }
                }
                Spacer(modifier = Modifier.width(xDp(13)))
            }
            if (model.children.size > 2) {
                // Shown only when the children list has at least three entries.
                BroadcastComposable(model.children[2] as BroadcastViewModel)
            }
            if (model.children.size > 3) {
                // Shown only when the children list has at least four entries.
                XiangwenBannerComposable(model.children[3] as XiangwenBannerViewModel)
            }
        },
        content = {
            val list = (0..2).toList()
            Box(Modifier, contentAlignment = Alignment.TopStart) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(bottom = xDp(5)),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        val startSpace = if (isCollapsed) xDp(13) else xDp(36)
                        Spacer(modifier = Modifier.width(startSpace))
                        XhnTabRow(
                            selectedTabIndex = pagerState.currentPage,
                            modifier = Modifier
                                .height(xDp(38))
                                .weight(1f),
                            backgroundColor = Color.White,
                            indicator = { tabPositions ->
                                Box(
                                    modifier = Modifier
                                        .height(xDp(38))
                                        .padding(bottom = xDp(1))
                                        .pagerTabIndicatorOffset(
                                            pagerState,
                                            tabPositions
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The indicator box is positioned by pagerTabIndicatorOffset
                                    // from the pager state and the tab positions. It centers a 6×6
                                    // image inside the 38-unit-high tab strip.
                                    VocAsyncImage(
                                        model = R.mipmap.xiangwen_tablayout_selected_indicator,
                                        modifier = Modifier
                                            .width(xDp(6))
                                            .height(xDp(6)),
                                        contentScale = ContentScale.FillBounds
                                    )
                                }

                            },
                            divider = {},
                            tabs = {
                                list.forEachIndexed { index, _ ->
                                    XhnTab(selected = pagerState.currentPage == index,
                                        onClick = {
                                            scope.launch {
                                                // animateScrollToPage suspends, so it is launched in
                                                // the composition-bound scope that
                                                // rememberCoroutineScope provides.
                                                pagerState.animateScrollToPage(index)
                                            }
                                        },
                                        text = {
                                            val text = when (index) {
                                                0 -> "精选投诉"
                                                1 -> "最新反馈"
                                                else -> "记者行动"
                                            }
                                            Text(
                                                text = text,
                                                color = if (pagerState.currentPage == index) Color(
                                                    0xFF191F24
                                                ) else Color(0xFF505154),
                                                fontSize = sp(14),
                                                fontWeight = if (pagerState.currentPage == index) FontWeight.Bold else FontWeight.Normal
                                            )
                                        })
                                }
                            }
                        )
                        if (isCollapsed) {
                            Spacer(modifier = Modifier.width(xDp(10)))
                            Image(
                                painter = painterResource(
                                    id =
                                    R.mipmap.i_want_complaint
                                ),
                                contentDescription = "poster",
                                modifier = Modifier
                                    .width(xDp(73))
                                    .height(xDp(21))
                                    .clickable {
                                        onComplaintClick(context)
                                    }
                                    .align(Alignment.CenterVertically),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                        val endSpace = if (isCollapsed) xDp(13) else xDp(36)
                        Spacer(modifier = Modifier.width(endSpace))
                    }
                    // Divider line between the tab row and the pager
                    Spacer(
                        modifier = Modifier
                            .background(Color(0xFFF9FAF9))
                            .fillMaxWidth()
                            .height(xDp(1))
                    )
                    // Weight 1 lets the pager fill whatever height the column has left below the
                    // tab row and the 1-unit divider.
                    HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) {
                        // The state is remembered inside the page's own composition, so each page
                        // keeps its scroll position while composed. Each time the page composes,
                        // it writes that state back into the map, where the outer column and the
                        // back-to-top button read it.
                        lazyListStates[it] = rememberLazyListState()
                        CommonListComposable(
                            model = run {
                                // The page index selects the ViewModel class: 0 and 1 map to their
                                // own classes, and any other index, meaning page 2 here, maps to
                                // ReporterActionViewModel. These are also activity-scoped, so each
                                // page reuses one instance.
                                val model =
                                    ViewModelProvider(LocalContext.current as ViewModelStoreOwner).get(
                                        when (it) {
                                            0 -> XiangWenHomeJIngXuanViewModel::class.java
                                            1 -> LatestFeedbackViewModel::class.java
                                            else -> ReporterActionViewModel::class.java
                                        }
                                    )
                                // CommonListComposable expects an
                                // MvvmBaseComposableModel<BaseComposableModel>, so all three page
                                // ViewModels are passed through this one cast.
                                model as MvvmBaseComposableModel<BaseComposableModel>
                            },
                            state = lazyListStates[it]!!,
                            false
                        )
                    }
                }
                // The button is drawn only while collapsed. It is aligned to the bottom-end of the
                // Box so that it floats over the pager.
                if (isCollapsed) {
                    VocAsyncImage(
                        modifier = Modifier
                            .width(xDp(63))
                            .height(xDp(63))
                            .clickable {
                                scope.launch {
                                    // Scrolls the list of whichever page is current to its first
                                    // item, using the state that page registered in the map.
                                    lazyListStates[pagerState.currentPage]!!.scrollToItem(0)
                                }
                            }
                            .align(Alignment.BottomEnd)
                            .padding(xDp(13)),
                        model = R.mipmap.back_to_top,
                    )
                }
            }
        },
        onStatusBarChanged = {
            isCollapsed = !it
            activity.window.let {
                // The callback's flag is the inverse of isCollapsed. Not collapsed gives a
                // transparent bar and collapsed gives a white bar, applied right away whether or
                // not the screen is selected.
                if (!isCollapsed) {
                    it.statusBarColor = Color.Transparent.toArgb()
                } else {
                    it.statusBarColor = Color.White.toArgb()
                }
            }
        }
    )
}
