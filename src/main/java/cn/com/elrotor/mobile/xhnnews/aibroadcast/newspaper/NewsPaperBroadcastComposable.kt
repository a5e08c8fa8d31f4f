/*
 * Renders a newspaper's audio broadcast page: date headings and collapsible sections, each holding
 * a list of audio items, with a player bar pinned to the bottom. The composable takes its model
 * from the activity's ViewModelProvider, wraps the list in Tips and a pull-to-refresh layout, and
 * draws one row per entry in dataList. Taps on a section header or an item call playList on
 * SPIInstance.audioPlayerService with the list built by flattenBroadcastItems. Play state and the
 * current model are read back from that service to pick icons and colours. Each section's expanded
 * flag is mutable state, so toggling it recomposes only that section.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import android.util.Pair
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.composebase.utils.tablayout.TabRowDefaults
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.PlayLottieComposable
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.OneClickBroadcastComposable
import coil.compose.AsyncImage

@Composable
fun NewsPaperBroadcastComposable(title: String) {
    // Used as the ViewModelProvider key, so every recomposition in the same activity gets back the
    // same stored model instead of building a new one.
    val TAG = "NewsPagerBroadcastComposableModel"
    // The composable must sit in a context that is an AppCompatActivity; the cast throws for any
    // other context.
    val context = LocalContext.current as AppCompatActivity
    val viewModel: NewsPagerBroadcastComposableModel =
        ViewModelProvider(context, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when no model is stored under TAG yet; later lookups
                // return the stored instance.
                return NewsPagerBroadcastComposableModel() as T
            }
        })[TAG, NewsPagerBroadcastComposableModel::class.java]
    Box(modifier = Modifier.fillMaxSize()) {
        Tips(
            viewModel.viewStatus,
            refresh = {
                viewModel.refresh()
            },
            errorMessage = {
                viewModel.emptyText
            },
        ) {
            // The indicator is an empty lambda, so this layout is given nothing to draw as its
            // indicator.
            SwipeRefreshLayout(
                isRefreshing = viewModel.isRefreshing(),
                onRefresh = { viewModel.refresh() },
                modifier = Modifier.fillMaxSize(),
                indicator = { },
                content = { buildLazyListContent(viewModel) }
            )
        }
        // The player bar gets the same flattened list that the rows pass to playList, so an index
        // taken from one list points to the same item in the other.
        // Player bar pinned to the bottom of the page
        OneClickBroadcastComposable(
            Modifier.align(Alignment.BottomCenter),
            flattenBroadcastItems(viewModel.dataList),
            title
        )
    }

}

@Composable
private fun buildLazyListContent(viewModel: NewsPagerBroadcastComposableModel) {
    val lazyListState = rememberLazyListState()
    // remember returns the same state object on each recomposition, so this assignment keeps
    // handing the model one shared scroll state.
    viewModel.lazyListState = lazyListState
    // With an empty dataList nothing is drawn inside the refresh layout, and the scroll-to-top
    // effect is not launched.
    if (viewModel.dataList.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            contentPadding = PaddingValues(xDp(9)),
            content = { buildLazyList(viewModel) }
        )

        // Jump back to the top whenever a refresh starts
        LaunchedEffect(key1 = viewModel.isRefreshing()) {
            // The effect also restarts when refreshing turns false; this check stops that change
            // from scrolling.
            if (viewModel.isRefreshing()) {
                lazyListState.scrollToItem(0)
            }
        }
    }
}

private fun LazyListScope.buildLazyList(viewModel: NewsPagerBroadcastComposableModel) {
    // indexOf compares with equals and returns the first match, so each key is the entry's
    // position while no two entries are equal; the third entry gets key 2.
    items(
        viewModel.dataList,
        key = { viewModel.dataList.indexOf(it) }
    ) { baseItemViewModel ->
        when (baseItemViewModel) {
            is NewsPaperDateBroadcastItemViewModel -> {
                // Entries that are neither a date heading nor a broadcast section match no branch
                // and draw nothing.
                NewsPaperBroadcastDateItemComposable(baseItemViewModel)
            }
            is NewsPaperBroadcastItemViewModel -> {
                NewsPaperBroadcastItemComposable(
                    data = baseItemViewModel,
                    dataList = flattenBroadcastItems(viewModel.dataList)
                )
            }
        }
    }
}

@Composable
fun NewsPaperBroadcastDateItemComposable(data: NewsPaperDateBroadcastItemViewModel) {
    Text(
        text = data.date,
        modifier = Modifier.padding(bottom = xDp(7)),
        color = "#333333".parseColor(),
        fontSize = sp(10)
    )
}

@Composable
fun NewsPaperBroadcastItemComposable(
    data: NewsPaperBroadcastItemViewModel,
    dataList: List<AiBroadcastViewModel>
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = xDp(11))
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(27))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            "#E6DDD7".parseColor(),
                            "#E0D6CD".parseColor()
                        ),
                    )
                )
                .clickable {
                    // A header tap starts from the section's first item; an empty section returns
                    // without playing.
                    val aiBroadcastViewModel = data.broadcastList.firstOrNull() ?: return@clickable
                    // The index is the item's position in the flattened list: with sections of 3
                    // and 2 items, tapping the second header passes index 3. Nothing happens while
                    // the service is null.
                    SPIInstance.audioPlayerService?.playList(context, dataList, dataList.indexOf(aiBroadcastViewModel))
                }
                .padding(start = xDp(9), end = xDp(9)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // True only when the service exists and getPlayState() returns 1; a null service gives
            // false.
            val isPlaying = SPIInstance.audioPlayerService?.let {
                it.getPlayState() == 1
            } ?: false
            // The animation shows only when the service's current model belongs to this section
            // and the state is 1; otherwise the static play icon is drawn.
            if (data.broadcastList.contains(
                    SPIInstance.audioPlayerService?.getCurrentModel()
                ) && isPlaying) {
                PlayLottieComposable(
                    Modifier.size(xDp(14))
                )
            } else {
                AsyncImage(
                    model = R.drawable.ic_ai_broadcast_play,
                    contentDescription = "",
                    modifier = Modifier.size(xDp(14))
                )
            }
            // Name and title are joined with no separator; the same string is sent as the
            // analytics title below.
            Text(
                text = "${data.name}${data.title}",
                modifier = Modifier
                    .padding(start = xDp(5))
                    .weight(1f),
                color = "#3D3D3D".parseColor(),
                fontSize = sp(13)
            )
            // The arrow icon follows isExpanded, and its own clickable handles taps on the icon,
            // so tapping it toggles the section instead of starting playback from the row.
            VocAsyncImage(
                model = if (data.isExpanded.value) R.mipmap.ic_ai_broadcast_arrow_dwon else R.mipmap.ic_ai_broadcast_arrow_up,
                modifier = Modifier
                    .width(xDp(17))
                    .height(xDp(14))
                    .padding(xDp(5))
                    .clickable {
                        data.isExpanded.value = !data.isExpanded.value
                    }
            )
        }
        // Sections with no items get no expandable body, so toggling them changes only the arrow.
        if (data.broadcastList.isNotEmpty()) {
            AnimatedVisibility(
                visible = data.isExpanded.value,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(horizontal = xDp(9)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An index loop is used so the last row can be told apart for the divider.
                    for (index in 0 until data.broadcastList.size) {
                        val aiBroadcastViewModel = data.broadcastList[index]
                        Box(
                            modifier = Modifier
                                .height(xDp(39))
                                .fillMaxWidth()
                                .height(xDp(21))
                                .clickable {
                                    // Playback covers the whole flattened list from this item on:
                                    // with a first section of 3 items, the second item of the
                                    // second section passes index 4.
                                    SPIInstance.audioPlayerService?.playList(
                                        context,
                                        dataList,
                                        dataList.indexOf(aiBroadcastViewModel)
                                    )
                                    // Each item tap logs one event with a fixed type string and
                                    // the section's joined name and title.
                                    Monitor.getInstance().onEvent(
                                        "ai_broadcast_item_click", Monitor.buildParams(
                                            Pair("type", "示例报刊电子版"),
                                            Pair("title", "${data.name}${data.title}")
                                        )
                                    )
                                }
                        ) {
                            // Red marks the row whose model equals the service's current model
                            // while the state is 1; every other row uses the dark colour.
                            val colorStr =
                                if (aiBroadcastViewModel == SPIInstance.audioPlayerService?.getCurrentModel() && SPIInstance.audioPlayerService?.getPlayState() == 1)
                                    "#E11203"
                                else
                                    "#1B1102"

                            Text(
                                text = aiBroadcastViewModel.title,
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = colorStr.parseColor(),
                                fontSize = sp(14),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Dividers go under every row but the last: with 3 items, rows 0 and 1
                            // get one.
                            if (index < data.broadcastList.lastIndex) {
                                TabRowDefaults.Divider(
                                    modifier = Modifier.align(Alignment.BottomCenter),
                                    thickness = 0.5.dp,
                                    color = "#EFEAEA".parseColor()
                                )
                            }
                        }

                    }

                }

            }
        }
    }
}

/**
 * Builds a new list on each call, so callers can index into it freely; a null input gives an empty
 * list.
 */
fun flattenBroadcastItems(list: List<BaseComposableModel>?): ArrayList<AiBroadcastViewModel> {
    val broadcasts: ArrayList<AiBroadcastViewModel> = ArrayList()
    list?.forEach {
        // Only broadcast sections contribute; date headings and other entries are skipped.
        if (it is NewsPaperBroadcastItemViewModel) {
            // Items keep section order and then their order within the section, which keeps
            // indexOf positions the same in the rows and in the player bar.
            it.broadcastList.forEach {
                broadcasts.add(it)
            }
        }
    }
    return broadcasts
}
