/*
 * Shows one channel's witness entries as a pull-to-refresh, two-column grid of video cards. A
 * channel-keyed WitnessListViewModel, kept by the hosting activity, supplies the items, the view
 * status, the sort order and the paging state. A full-width header switches between newest and
 * hottest order, and a full-width footer appears while more pages remain. Tapping a card opens
 * WitnessDetailActivity with the Witness entries of the current list, the tapped card's index
 * among them, the channel, the order and the page. filterWitnesses supplies that Witness-only
 * list.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.utils.ModifierUtils
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.home.WitnessChannelViewModel
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list.WitnessListViewModel
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import org.jetbrains.anko.startActivity

@Composable
fun WitnessListComposable(data: WitnessChannelViewModel) {
    // The context is captured here so the click lambdas further down can start the detail activity
    // without reading the composition local again.
    val context = LocalContext.current
    // One list view model per channel, scoped to the hosting activity
    val viewModel = ViewModelProvider(
            LocalContext.current as AppCompatActivity,
            object : ViewModelProvider.Factory {
                // ViewModelProvider calls this factory only when nothing is yet stored under the
                // key, so a later change to data does not rebuild an existing model. A null
                // classID becomes an empty string here, but the key below gets the text "null".
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return WitnessListViewModel(data.classID ?: "") as T
                }
            }
    ).get("WitnessListViewModel_${data.classID}", WitnessListViewModel::class.java)
    // Remembered across recompositions, and the same object goes to the grid and to the load-more
    // handler at the end, so both work on one scroll position.
    val state = rememberLazyGridState()
    // Tips receives the model's view status, a refresh action and a lambda that reads errorMessage
    // when called. The refresh list and the load-more handler are its content.
    Tips(
            viewModel.viewStatus,
            refresh = { viewModel.refresh() },
            errorMessage = { viewModel.errorMessage },
    ) {

        // The indicator slot is an empty lambda, and isRefreshing is read again on each
        // recomposition.
        SwipeRefreshLayout(
                isRefreshing = viewModel.isRefreshing(),
                onRefresh = { viewModel.refresh() },
                modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                indicator = {},
                content = {
                    if (viewModel.dataList.isEmpty()) return@SwipeRefreshLayout
                    LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            state = state,
                            horizontalArrangement = Arrangement.spacedBy(xDp(3))
                    ) {
                        // maxLineSpan is 2 with GridCells.Fixed(2), so this header takes a whole
                        // row above the cards.
                        item(
                                span = {
                                    GridItemSpan(maxLineSpan)
                                }
                        ) {
                            // The Box aligns its content top-start, but the Row overrides that
                            // with CenterEnd, which puts the order switch at the right edge.
                            Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = xDp(11), end = xDp(13), bottom = xDp(9))
                                    , Alignment.TopStart) {
                                Row(
                                        modifier = Modifier.align(Alignment.CenterEnd),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.Start
                                ) {
                                    // Whichever label matches isNewestOrder.value is drawn in the
                                    // dark colour and the other in grey. Both labels read that
                                    // value while composing.
                                    Text("最新",
                                            modifier = Modifier
                                                    .noAnimateClick {

                                                        // Passing true selects newest order. The detail
                                                        // screen later receives "0" for this choice.
                                                        viewModel.switchOrder(true)
                                                    }, fontSize = sp(11),
                                            color = if (viewModel.isNewestOrder.value) "#191F24".parseColor() else "#9EA4A9".parseColor())
                                    Box(
                                            modifier = Modifier
                                                    .padding(horizontal = xDp(9))
                                                    .width(xDp(1))
                                                    .height(xDp(9))
                                                    .background("#CCD0D4".parseColor()))
                                    Text("最热",
                                            modifier = Modifier
                                                    .noAnimateClick {
                                                        // Passing false selects hottest order, sent to the
                                                        // detail screen as "1".
                                                        viewModel.switchOrder(false)
                                                    },
                                            fontSize = sp(11),
                                            color = if (!viewModel.isNewestOrder.value) "#191F24".parseColor() else "#9EA4A9".parseColor())
                                }
                            }
                        }
                        // One card per dataList entry, in list order. Each entry is cast to
                        // Witness to read its fields.
                        items(viewModel.dataList) { item ->
                            val witnessInfo = item as Witness
                            // The card is a fixed xDp(159) by xDp(282) area with radius-3 corners
                            // and a xDp(3) bottom gap. The click handler is chained after the
                            // rounding. For a dataList of [X, W1, W2], where X is not a Witness,
                            // tapping W2 sends index "1", because X is left out of the filtered
                            // list.
                            Box(modifier = ModifierUtils.roundedCorners(radius = 3, modifier = Modifier
                                    .padding(bottom = xDp(3))
                                    .width(xDp(159))
                                    .height(xDp(282)))
                                    .noAnimateClick {
                                        // The index is the item's position in the filtered
                                        // videoList. The order is sent as "0" for newest and
                                        // "1" for hottest. The current page is passed along
                                        // with the list.
                                        context.startActivity<WitnessDetailActivity>(
                                                "index" to filterWitnesses(viewModel.dataList).indexOf(item).toString(),
                                                "classId" to data.classID,
                                                "order" to if (viewModel.isNewestOrder.value) "0" else "1",
                                                "page" to viewModel.currentPage(),
                                                "videoList" to filterWitnesses(viewModel.dataList)
                                        )
                                    }, contentAlignment = Alignment.TopStart) {
                                // Box children are drawn in order, so this cover, filling the card
                                // and cropped, sits under the badges, the backdrop and the
                                // caption.
                                VocAsyncImage(modifier = Modifier.fillMaxSize(), model = witnessInfo.picture, contentScale = ContentScale.Crop, crossfade = true)
                                Row(modifier = Modifier.padding(start = xDp(5), top = xDp(10)),
                                        verticalAlignment = Alignment.Top,
                                        horizontalArrangement = Arrangement.Start) {
                                    // The top badge and the featured badge can both appear, side
                                    // by side, each with a xDp(4) gap after it.
                                    if (witnessInfo.is_top == "1") VocAsyncImage(model = R.mipmap.icon_witness_top, contentScale = ContentScale.Fit, modifier = Modifier
                                            .padding(end = xDp(4))
                                            .width(xDp(27))
                                            .height(xDp(14)))
                                    // This check is separate from the is_top check, so an entry
                                    // with both flags set to "1" shows two badges. Any other
                                    // value, null included, shows no badge.
                                    if (witnessInfo.is_jing == "1") VocAsyncImage(model = R.mipmap.icon_witness_hot, contentScale = ContentScale.Fit, modifier = Modifier
                                            .padding(end = xDp(4))
                                            .width(xDp(27))
                                            .height(xDp(14)))
                                }

                                // This xDp(122) backdrop is drawn after the cover and before the
                                // caption column, so the white text sits over it at the bottom of
                                // the card.
                                VocAsyncImage(model = R.mipmap.ic_witness_list_bg,
                                        modifier = Modifier
                                                .fillMaxWidth()
                                                .height(xDp(122))
                                                .align(Alignment.BottomCenter)
                                )
                                // Aligned to the bottom of the card with xDp(9) padding on all
                                // sides, over the xDp(122) backdrop.
                                Column(modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(xDp(9))
                                        .align(Alignment.BottomCenter),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.Start) {
                                    // Titles are cut to two lines with an ellipsis. An 18sp line
                                    // height on 13sp text gives the two lines extra spacing.
                                    Text(
                                            witnessInfo.title!!.toString(),
                                            modifier = Modifier
                                                    .padding(bottom = xDp(4))
                                                    .fillMaxWidth(),
                                            maxLines = 2,
                                            color = Color.White,
                                            fontSize = sp(13),
                                            overflow = TextOverflow.Ellipsis,
                                            lineHeight = sp(18)
                                    )

                                    // The username gets weight 1f, so it takes all the width left
                                    // over. That keeps the like icon and the count at the right
                                    // edge, and long names are squeezed rather than pushing them
                                    // out.
                                    Row(modifier = Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
                                        Text(witnessInfo.username!!,
                                                Modifier.weight(1f),
                                                color = "#E6FFFFFF".parseColor(), fontSize = sp(9))

                                        VocAsyncImage(modifier = Modifier
                                                .padding(end = xDp(3))
                                                .size(xDp(9)), model = R.mipmap.ic_witness_list_unlike)
                                        // A null upvote count is shown as "0".
                                        Text(witnessInfo.upvote
                                                ?: "0", color = Color.White, fontSize = sp(9))
                                    }
                                }
                            }
                        }
                        // The trailing full-width item exists only while hasMore() returns true.
                        // It calls LoadMoreListHandler with no arguments.
                        if (viewModel.hasMore()) {
                            item(
                                    span = {
                                        GridItemSpan(maxLineSpan)
                                    },
                                    content = {
                                        LoadMoreListHandler()
                                    }
                            )
                        }
                    }
                }
        )

        // This second LoadMoreListHandler sits outside the refresh layout. It gets the grid's
        // state and loadMore as its action.
        LoadMoreListHandler(state, { viewModel.loadMore() })
    }
}

/**
 * Returns a new ArrayList of only the Witness entries, keeping their relative order. Other
 * BaseViewModel subtypes are dropped, and an empty input gives an empty list. A card click calls
 * it twice, once for the index and once for the list extra, and builds a separate list each time.
 */
fun filterWitnesses(dataList: List<BaseViewModel>): ArrayList<Witness> {
    val witnesses = arrayListOf<Witness>()
    // Each element is tested with an is check, so the add below needs no cast.
    dataList.forEach {
        if (it is Witness){
            witnesses.add(it)
        }
    }
    return witnesses
}
