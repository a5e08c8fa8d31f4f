/*
 * Shows a three-column grid of daily broadcast tiles with pull-to-refresh, paging, and a one-click
 * broadcast bar pinned to the bottom. The data comes from a GoodMorningBroadcastComposableModel
 * held by the hosting activity and keyed by period. The screen reads the model's tipsState,
 * dataList and refreshing and loading flags, and hands it the grid state. It calls refresh and
 * loadMore, and scrolls back to the top when a refresh ends. Each tile opens its item's url when
 * tapped. Its play button starts the audio player on the list returned by filterBroadcasts, at the
 * item's position, and sends a click event; its look follows the player's current model and play
 * state.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.morning

import android.util.Pair

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.OneClickBroadcastComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.PlayLottieComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.filterBroadcasts

import coil.compose.AsyncImage

@Composable
fun GoodMorningBroadcastComposable(
    title: String,
    period: Int
) {
    // The model is stored in the activity's ViewModelProvider, so the same instance comes back on
    // every recomposition. The key includes period, so period 1 and period 2 get separate models.
    // LocalContext must be an AppCompatActivity, or the cast throws.
    val composableModel = ViewModelProvider(
        LocalContext.current as AppCompatActivity,
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when no model is stored under the key, and it builds the
                // model with the period passed in. The unchecked cast matches the class requested
                // in get.
                return GoodMorningBroadcastComposableModel(period) as T
            }
        }
    ).get("Hot24HourBroadcastComposableModel_$period", GoodMorningBroadcastComposableModel::class.java)

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The message is passed as a lambda, so tipsMessage is read when Tips asks for it, not at
        // this recomposition.
        Tips(
            composableModel.tipsState,
            { composableModel.refresh() },
            { composableModel.tipsMessage },
            true
        ) {
            // The indicator slot is empty, so this caller draws no refresh indicator of its own.
            SwipeRefreshLayout(
                isRefreshing = composableModel.isRefreshing(),
                onRefresh = composableModel::refresh,
                modifier = Modifier.fillMaxSize(),
                indicator = {}
            ) {
                val lazyGridState = rememberLazyGridState()
                // This runs on every recomposition, so the model always holds the same remembered
                // state that the grid below uses.
                composableModel.lazyGridState = lazyGridState
                // With an empty dataList, neither the grid, the load-more handler nor the scroll
                // effect is composed.
                if (composableModel.dataList.isNotEmpty()) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        state = lazyGridState,
                        contentPadding = PaddingValues(horizontal = xDp(1)),
                    ) {
                        // Each key is the position indexOf finds for the item; the third item, for
                        // example, gets key 2. Every tile receives the result of filterBroadcasts,
                        // which is recomputed once for each tile.
                        items(
                            composableModel.dataList,
                            key = { item -> composableModel.dataList.indexOf(item) }
                        ) { item ->
                            GoodMorningListItemComposable(
                                item as AiBroadcastViewModel,
                                composableModel.dataList.filterBroadcasts(),
                                period
                            )
                        }
                        // This footer spans all three columns. It shows the loading text only
                        // while isLoadingMore is true and is empty otherwise.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            if (composableModel.isLoadingMore()) {
                                Box(
                                    modifier = Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = "加载中，请稍候...",
                                        fontSize = sp(14),
                                        modifier = Modifier.padding(xDp(13)),
                                        color = Color.Gray,
                                    )
                                }
                            }
                        }
                    }

                    // Paging is triggered from the grid's scroll state rather than from the items,
                    // so the footer above only shows the loading text.
                    LoadMoreListHandler(lazyGridState) { composableModel.loadMore() }
                    // The effect restarts whenever isRefreshing flips. When it becomes false, the
                    // grid jumps to item 0; this also happens on first composition if no refresh
                    // is running.
                    LaunchedEffect(composableModel.isRefreshing()) {
                        if (!composableModel.isRefreshing()) {
                            lazyGridState.scrollToItem(0)
                        }
                    }
                }
            }
        }
        // The bar sits outside Tips and overlaps the grid at the bottom center, so it is laid out
        // whatever state Tips is in.
        OneClickBroadcastComposable(
            Modifier.align(Alignment.BottomCenter),
            composableModel.dataList.filterBroadcasts(),
            title
        )
    }
}

/**
 * period is only used for the analytics label: 1 reports the morning label, and any other value
 * reports the evening one.
 */
@Composable
fun GoodMorningListItemComposable(
    data: AiBroadcastViewModel,
    dataList: List<AiBroadcastViewModel>,
    period: Int
) {
    // The context is captured here so that both click lambdas can use it later.
    val context = LocalContext.current
    // Each tile is a fixed 82 by 109 box. The layers inside are drawn in order, so later children
    // sit on top.
    Box(
        modifier = Modifier
            .padding(
                vertical = xDp(13),
                horizontal = xDp(12)
            )
            .width(xDp(82))
            .height(xDp(109))
    ) {
        // The image is tapped through the layers above it only where those layers have no
        // clickable of their own. A tap opens data.url through the router service.
        VocAsyncImage(
            model = data.imageUrl,
            modifier = Modifier
                .fillMaxSize()
                .clickable {
                    SPIInstance.routerService.openUrl(context, data.url)
                }
                .alpha(0.8f),
            contentScale = ContentScale.Crop
        )
        // A light dark overlay covers the whole image to lower its contrast.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background("#1A000000".parseColor())
        )
        // The padding comes before the border, so the white frame is inset 2 from the tile edge.
        Box(
            modifier = Modifier
                .padding(xDp(2))
                .fillMaxSize()
                .border(
                    width = 1.dp,
                    color = Color(0xFFFFFFFF)
                )
        )
        // This is the date label at the top: month and day, then the weekday, both from data.date,
        // over a translucent dark background.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .background("#4D000000".parseColor())
                .padding(xDp(2)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top

        ) {
            Text(
                text = DateUtil.getMonAndDay(data.date),
                color = Color(0xFFFFFFFF),
                fontSize = sp(10)
            )
            Text(
                text = DateUtil.getWeekToXingQi(data.date),
                color = Color(0xFFFFFFFF),
                fontSize = sp(9)
            )
        }
        // The pill sits at the bottom end, with 7 rounding on the left corners and 1 on the right.
        // The lighter background appears only when this item equals the player's current model and
        // the state is 1. With no audio service, the safe calls give null, so the pill stays dark.
        Row(
            modifier = Modifier
                .padding(vertical = xDp(4))
                .clip(RoundedCornerShape(xDp(7), xDp(1), xDp(1), xDp(7)))
                .background(
                    // play state 1 means the item is playing
                    if (data == SPIInstance.audioPlayerService?.getCurrentModel()) {
                        if (SPIInstance.audioPlayerService?.getPlayState() == 1) "#F6EEED".parseColor() else "#4D000000".parseColor()
                    } else "#4D000000".parseColor()
                )
                .align(Alignment.BottomEnd)
                .clickable {
                    // The index is looked up in the filtered list; if data is not in it, indexOf
                    // gives -1. The event below is sent even when audioPlayerService is null and
                    // nothing plays.
                    SPIInstance.audioPlayerService?.playList(
                        context,
                        dataList,
                        dataList.indexOf(data)
                    )
                    // The event type comes from period, and the title is sent as shown.
                    Monitor.getInstance().onEvent("ai_broadcast_item_click", Monitor.buildParams(
                        Pair("type", if (period == 1) "早安湖南" else "晚安湖南"),
                        Pair("title", data.title)
                    ))
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This uses the same condition as the background: a playing item shows only the
            // animation, and any other item shows the play icon with its label.
            if (data == SPIInstance.audioPlayerService?.getCurrentModel() && SPIInstance.audioPlayerService?.getPlayState() == 1) {
                PlayLottieComposable(
                    Modifier.padding(end = xDp(3)).size(xDp(14))
                )
            } else {
                AsyncImage(
                    model = R.drawable.ic_ai_broadcast_play_gray,
                    contentDescription = "",
                    modifier = Modifier.size(xDp(14))
                )
                Text(
                    text = "播报",
                    color = Color(0xFFFFFFFF),
                    fontSize = sp(9),
                    modifier = Modifier.padding(start = xDp(3), end = xDp(3))
                )
            }
        }
    }
}
