/*
 * Renders a feed of 24-hour hot-news audio broadcasts. Date rows separate the broadcast cards, and
 * a floating one-click play button sits over the list. Hot24HourBroadcastComposable gets an
 * activity-scoped Hot24HourBroadcastComposableModel and draws its items inside Tips and
 * SwipeRefreshLayout. Error retry and pull-to-refresh call refresh on that model, and reaching the
 * list end calls loadMore. Each item is sent to a date row or a broadcast card by its type.
 * filterBroadcasts builds the broadcast-only list handed to the audio player, so play indices
 * count within that list and not the mixed one. The playing highlight is read from
 * SPIInstance.audioPlayerService on every recomposition.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour

import android.content.Context
import android.util.Pair
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.R
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun Hot24BroadcastDateItemComposable(data: Hot24HourBroadcastDateViewModel) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = xDp(4))
    ) {
        Text(
            modifier = Modifier.align(Alignment.CenterStart),
            text = "${DateUtil.formatDate(data.timestamp ?: 0L)}·${DateUtil.formatWeekDay(data.timestamp ?: 0L)}",
            color = Color.Black,
            fontSize = sp(10)
        )
        Text(
            modifier = Modifier.align(Alignment.CenterEnd),
            text = data.label,
            color = "#8F8F8F".parseColor(),
            fontSize = sp(10)
        )
    }
}

/**
 * Broadcast card showing publish time, title, an "AI播报" play chip and a summary of up to four
 * lines. Parts of the card switch to red-tinted colours when getCurrentModel equals data and
 * getPlayState returns 1. This check is repeated for the title, chip background, icon and label.
 */
@Composable
fun Hot24BroadcastItemComposable(data: AiBroadcastViewModel, dataList: List<AiBroadcastViewModel>,){
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(bottom = xDp(10))
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(xDp(1)))
                .background(Color.White)
                .padding(xDp(9), xDp(11))
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(  modifier = Modifier
                    .padding(end = xDp(3))
                    .size(xDp(4))
                    .border(
                        xDp(1), "#000000".parseColor(),
                        RoundedCornerShape(xDp(2))
                    )
                )
                Text(
                    color = "#000000".parseColor(),
                    fontSize = sp(9),
                    text = DateUtil.getDateToHorString(data.publishTime)
                )
            }
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = xDp(8), bottom = xDp(8))
                    .clickable {
                        // Tapping the title opens data.router instead of starting playback.
                        SPIInstance.routerService.navigate(
                            context,
                            data.router
                        )
                    },
                color = if (data == SPIInstance.audioPlayerService?.getCurrentModel() && SPIInstance.audioPlayerService?.getPlayState() == 1){
                    "#E32416".parseColor()
                }else{
                    Color.Black
                },
                fontSize = sp(15),
                text = data.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {

                        // Starts the whole list at this item's position. indexOf returns the first
                        // element equal to data, so dataList must be the broadcast-only list this
                        // item belongs to. If data is not in it, -1 is passed.
                        SPIInstance.audioPlayerService?.playList(context, dataList, dataList.indexOf(data))
                        // Records the click with a fixed type and the item title.
                        Monitor.getInstance().onEvent(
                            "ai_broadcast_item_click", Monitor.buildParams(
                                Pair("type", "24h热闻"),
                                Pair("title", data.title)
                            )
                        )
                    }
            ){
                // Chip with rounded left corners and nearly square right corners. It is drawn
                // first in the Box, so the indented summary text below lays over it.
                Row(
                    modifier = Modifier
                        .padding(top = xDp(1))
                        .clip(
                        RoundedCornerShape(
                            topStart = xDp(7),
                            topEnd = xDp(1),
                            bottomStart = xDp(7),
                            bottomEnd = xDp(1)
                        )
                    ).background(if (data == SPIInstance.audioPlayerService?.getCurrentModel() && SPIInstance.audioPlayerService?.getPlayState() == 1){"#F6EEED".parseColor()}else{"#F4F4F4".parseColor()}),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // An animated indicator stands in for the static play icon while this item is
                    // the one playing.
                    if (data == SPIInstance.audioPlayerService?.getCurrentModel() && SPIInstance.audioPlayerService?.getPlayState() == 1){
                        PlayLottieComposable(Modifier.size(xDp(14)))
                    }else{
                        AsyncImage(
                            model = R.drawable.ic_ai_broadcast_play,
                            modifier = Modifier.size(xDp(14)),
                            contentDescription = ""
                        )
                    }

                    Text(
                        color = if (data == SPIInstance.audioPlayerService?.getCurrentModel() && SPIInstance.audioPlayerService?.getPlayState() == 1){"#E11203".parseColor()}else{"#535353".parseColor()},
                        fontSize = sp(9),
                        text = "AI播报",
                        modifier = Modifier
                            .padding(
                                start = xDp(3),
                                end = xDp(3)
                            )
                    )
                }
                // The leading spaces leave room for the "AI播报" label drawn over the first line
                Text(
                    text = "        ${data.content}",
                    color = "#2E2E2E".parseColor(),
                    fontSize = sp(12),
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = sp(19),
                    maxLines = 4
                )
            }
        }
    }
}

@Composable
fun Hot24HourBroadcastComposable(title:String){
    // The factory ignores modelClass and always builds Hot24HourBroadcastComposableModel. Because
    // the key is fixed, every call inside the same activity gets the same instance whatever title
    // is passed. The cast fails with ClassCastException if the local context is not an
    // AppCompatActivity.
    val viewModel = ViewModelProvider(
        LocalContext.current as AppCompatActivity,
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return Hot24HourBroadcastComposableModel() as T
            }
        }
    )["Hot24HourBroadcastComposableModel", Hot24HourBroadcastComposableModel::class.java]
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Tips gets the view status, a retry callback that refreshes, and a supplier for the error
        // message. The list content is its trailing lambda.
        Tips(
            viewModel.viewStatus,
            {
                viewModel.refresh()
            },
            { viewModel.errorMessage },
            true
        ) {
            // The empty indicator lambda supplies no indicator content, while pull-to-refresh
            // still calls refresh.
            SwipeRefreshLayout(
                isRefreshing = viewModel.isRefreshing(),
                onRefresh = {
                    viewModel.refresh()
                },
                modifier = Modifier.fillMaxSize(),
                indicator = {}
            ) {
                // The list state is remembered across recompositions and stored on the model each
                // time. This lets code holding the model reach the same scroll position.
                val listState = rememberLazyListState()
                viewModel.listState = listState
                // With no items, neither the list, the load-more handler nor the scroll-to-top
                // effect is composed.
                if (viewModel.items.isNotEmpty()) {
                    LazyColumn(
                        state = listState,
                        contentPadding = PaddingValues(
                            all = xDp(9)
                        ),
                    ) {
                        // Each key is the item's position found with indexOf, which scans the list
                        // once for every item.
                        items(
                            viewModel.items,
                            key = { viewModel.items.indexOf(it) }
                        ) { item ->
                            if (item is Hot24HourBroadcastDateViewModel){
                                Hot24BroadcastDateItemComposable(item)
                            }else if(item is AiBroadcastViewModel){
                                // The playlist is rebuilt from the current items for each card so
                                // that date rows are excluded.
                                Hot24BroadcastItemComposable(item, viewModel.items.filterBroadcasts())
                            }
                        }
                        // Trailing footer that shows loading text only while isLoadingMore is
                        // true. Otherwise it is an empty item.
                        item {
                            if (viewModel.isLoadingMore()) {
                                Box(
                                    Modifier.fillMaxWidth(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        "加载中，请稍候...",
                                        color = Color.Gray,
                                        fontSize = sp(14),
                                        modifier = Modifier.padding(
                                            xDp(
                                                13
                                            )
                                        ),
                                    )
                                }
                            }
                        }
                    }
                    // Connects the list state to loadMore so more items can be requested as the
                    // user scrolls.
                    LoadMoreListHandler(listState, {
                        viewModel.loadMore()
                    })
                    // The effect restarts whenever isRefreshing changes. It scrolls back to the
                    // first item only on the change to true.
                    LaunchedEffect(viewModel.isRefreshing()){
                        if (viewModel.isRefreshing()){
                            listState.animateScrollToItem(0)
                        }
                    }
                }
            }
        }
        
        // Drawn after the list so it overlays the bottom centre. It gets the broadcast-only list
        // and this screen's title.
        OneClickBroadcastComposable(
            modifier = Modifier.align(Alignment.BottomCenter),
            viewModel.items.filterBroadcasts(),
            title
        )
    }
}

//一键播报按钮view
@Composable
fun OneClickBroadcastComposable(modifier: Modifier ,dataList:List<AiBroadcastViewModel>?,title:String){
    // Nothing is drawn, and nothing plays, when there are no broadcasts.
    if (dataList.isNullOrEmpty())return
    val context: Context = LocalContext.current
    // When the player's playlist type matches this title, playback of the full list starts from
    // index 0 during composition. The type is cleared to "" first so the next recomposition does
    // not start it again.
    if (SPIInstance.audioPlayerService?.getPlaylistType() == title){
        SPIInstance.audioPlayerService?.setPlaylistType("")
        SPIInstance.audioPlayerService?.playList(context, dataList, 0)
    }else if (SPIInstance.audioPlayerService?.getPlayerShowState()?.value == false){
        Box(
            modifier = modifier
                .padding(bottom = xDp(30))
                .width(xDp(94))
                .height(xDp(28))
                .clickable {
                    // Checked again at click time before logging the one-key event and playing
                    // from the first broadcast.
                    if (!dataList.isNullOrEmpty()) {
                        Monitor
                            .getInstance()
                            .onEvent(
                                "ai_broadcast_onekey", Monitor.buildParams(
                                    Pair("type", title)
                                )
                            )
                        SPIInstance.audioPlayerService?.playList(context, dataList, 0)
                    }
                }
        ) {
            // Background image filling the fixed 94 by 28 box. The label is inset 29 from its
            // start.
            VocAsyncImage(
                R.mipmap.ic_ai_playlist,
                modifier = Modifier.fillMaxSize(),
            )
            Text(
                text = "一键播报",
                modifier = Modifier.padding(start = xDp(29)).align(Alignment.CenterStart),
                color = Color.White,
                fontSize = sp(13),
            )
        }
    }
}

@Composable
fun PlayLottieComposable( modifier:Modifier){
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset(
            "audio_playing.json"
        )
    )
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = true,
        restartOnPlay = true,
        iterations = Int.MAX_VALUE
    )

    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier
    )
}

/**
 * Returns a new list holding only the AiBroadcastViewModel entries, in their original order. A
 * null receiver gives an empty list. For [date, b1, date, b2] the result is [b1, b2], so tapping
 * b2 plays index 1.
 */
fun List<BaseComposableModel>?.filterBroadcasts():ArrayList<AiBroadcastViewModel>{
    return ArrayList<AiBroadcastViewModel>().apply {
        this@filterBroadcasts?.forEach {
            if (it is AiBroadcastViewModel){
                this@apply.add(it)
            }
        }
    }
}
