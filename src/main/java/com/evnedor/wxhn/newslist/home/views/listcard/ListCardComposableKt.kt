/*
 * Renders a list card whose header depends on the card type (28 or 32) and whose body is a
 * vertical pager that shows the card's items three per page along a timeline. ListCardComposable
 * builds the header, a more link that opens a news column, and the pager. Each item's title is
 * first laid out once at up to three lines so the end of its first line can be stored in a
 * per-item state. Later compositions use that offset to split the title across fixed text rows,
 * which showSingleNode pairs with timeline segments. Each row is drawn by showText, whose taps go
 * to routeCardItemClick to open the item and log an analytics event. User scrolling is off, so the
 * pager moves only through a LaunchedEffect that advances it every 3.5 seconds.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.utils.timeline.TimelineView
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.evnedor.wxhn.newslist.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws one card for the given view model: a header row chosen by item.type, a pager of item
 * titles and a thin divider. Only types 28 and 32 get header content and click actions; other
 * types show just the more link, which does nothing, and the pager. Recomposition follows
 * item.titleState, the per-item line states and the view model's scroll status.
 */
@ExperimentalFoundationApi
@Composable
fun ListCardComposable(item: ListcardViewModel) {
    // The context is passed down to showText so that a tap on an item can start an activity.
    var context = LocalContext.current
    var scope = rememberCoroutineScope()
    // The page count is Int.MAX_VALUE so animateScrollToPage(currentPage + 1) always has a next
    // page; each pager index is folded back onto the real pages with a modulo when the page is
    // drawn.
    var pagerState = rememberPagerState(pageCount = {
        Int.MAX_VALUE
    })
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = xDp(13), top = xDp(10), end = xDp(13), bottom = xDp(10)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Type 28 header: the image comes from imageUrl, or from the bundled rewen mipmap when
            // the URL is null or empty.
            if (item.type == 28) {
                VocAsyncImage(
                    model = if (!TextUtils.isEmpty(item.imageUrl)) item.imageUrl else R.mipmap.rewen,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .width(xDp(68))
                        .height(xDp(20))
                )
                // The badge is drawn only when titleState holds non-empty text, and it recomposes
                // when that state changes.
                if (!TextUtils.isEmpty(item.titleState.value)) {
                    Spacer(modifier = Modifier.width(xDp(6)))
                    Text(
                        text = item.titleState.value,
                        fontSize = sp(11),
                        color = Color(0xFFF6261E),
                        modifier = Modifier
                            .background(color = Color(0xFFF9F2F3))
                            .padding(start = xDp(5), top = xDp(2), end = xDp(5), bottom = xDp(2))
                            .align(Alignment.CenterVertically)
                            .clickable(onClick = {}),
                        fontWeight = FontWeight.Bold
                    )
                }
            }


            // Type 32 header: an icon, then the city title (or a fixed fallback string when
            // cityTitle is empty), then a tappable city chip.
            if (item.type == 32) {


                Image(
                    painter = painterResource(id = R.mipmap.icon_title),
                    contentDescription = "",
                    modifier = Modifier
                        .width(xDp(9))
                        .height(xDp(9))
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.width(xDp(3)))

                //城市精选
                Text(
                    text = if (!TextUtils.isEmpty(item.cityTitle)) item.cityTitle!!
                    else "市州精选",
                    fontSize = sp(18),
                    color = Color(0xFF333333),
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .align(Alignment.CenterVertically)
                )
                Spacer(modifier = Modifier.width(xDp(11)))

                //城市名称
                Row(
                    modifier = Modifier
                        .background(color = Color(0xFFF9F2F3))
                        .padding(vertical = xDp(2))
                        .clickable(onClick = {
                            if (ComposeBaseApplication.isUseH5Router) {
                                // The chip acts only when the app uses the H5 router: it opens the
                                // city selection page with the current city appended as the query
                                // value, then logs city_card_location with the city name.
                                val extra = ChangeCityColumnLiveData.getCurrentCity()
                                SPIInstance.routerService
                                    .openUrl(
                                        ComposeBaseApplication.context,
                                        "https://h5.news.example/service/#/pages/rmt/citySelection?adviceid=" + extra
                                    )

                                Monitor.getInstance().onEvent(
                                    "city_card_location", Monitor.buildParams(
                                        Pair("city_name", item.cityName)
                                    )
                                )
                            }
                        })
                ) {

                    Spacer(modifier = Modifier.width(xDp(5)))
                    Image(
                        painter = painterResource(id = R.drawable.ic_city_location),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .width(xDp(8))
                            .height(xDp(9))
                    )
                    Spacer(modifier = Modifier.width(xDp(1)))
                    Text(
                        text = item.cityName ?: "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        fontSize = sp(11),
                        color = Color(0xFFF6261E)
                    )
                    // The chip shows the city name followed by titleState, each replaced by an
                    // empty string when null.
                    Text(
                        text = item.titleState.value ?: "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        fontSize = sp(11),
                        color = Color(0xFFF6261E)
                    )
                    Spacer(modifier = Modifier.width(xDp(5)))
                }
            }
            // The weighted spacer takes the remaining width, which pushes the more link to the end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // The more link opens the hncity column for type 32 and the hour24 column
                        // for type 28, each logging its own event.
                        when (item.type) {
                            32 -> {
                                VocServiceLoader
                                    .load(INewsService::class.java)
                                    .openColumn("hncity")

                                // 市州更多数据埋点
                                Monitor.getInstance().onEvent(
                                    "city_card_more", Monitor.buildParams(
                                        Pair("city_name", item.cityName ?: "")
                                    )
                                )
                            }

                            28 -> {
                                VocServiceLoader
                                    .load(INewsService::class.java)
                                    .openColumn("hour24")

                                // 24热文更多数据埋点
                                Monitor.getInstance().onEvent("24hot_card_more")
                            }
                        }

                    }
            ) {
                // The label size is scaled by the global font size coefficient, truncated to an
                // Int. The coefficient is forced non-null with !!, so it must be set before this
                // card composes.
                val kuoZhanVal = sp(
                    12,
                    FontSizeUtil.fontSizeCoefficient.value!!.toInt()
                )
                Text(
                    text = "更多",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xFF545454),
                    fontSize = kuoZhanVal
                )
                Spacer(modifier = Modifier.width(xDp(3)))
                Image(
                    painter = painterResource(id = R.mipmap.right_arrow_gray),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .width(xDp(4))
                        .align(Alignment.CenterVertically)
                )
            }
        }

        // Pages needed at three items each, as a Double. For example, 7 items give ceil(7 / 3.0) =
        // 3.0, and the last page holds only item 6.
        val pageCount = Math.ceil(item.items.size.div(3.toDouble()))
        // Each item gets one state: -1 means not measured, 0 means a single line, and a value
        // above 0 is the first-line end offset. The list is built again for each new view model, so
        // it always has one state per item.
        val states = remember(item) {
            // The list starts with one state and adds one for each remaining item, so n items give
            // n states. With no items it still holds one state, which no page reads because the
            // size check skips every index.
            mutableListOf<MutableState<Int>>(mutableStateOf(-1))
                .apply {
                    for (k in 1 until item.items.size) {
                        add(mutableStateOf(-1))
                    }
                }
        }
        //纵向
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(160))
                .padding(start = 13.dp, top = 0.dp, end = xDp(0), bottom = 0.dp),
            userScrollEnabled = false
        ) { index ->
            Column(
                //单页高度
                modifier = Modifier
                    .height(xDp(160))
            ) {
                // Maps the endless pager index onto a real page and takes that page's first item
                // index. With 3 pages, pager index 4 gives 4 % 3.0 = 1.0, so start is 3 and items
                // 3 to 5 are drawn.
                val start = (index % pageCount).toInt() * 3
                for (i in start..start + 2) {
                    // Indexes past the end are skipped, so the last page can hold fewer than three
                    // items.
                    if (i < item.items.size) {
                        // Every entry of item.items must be a ListcardItemViewModel, because the
                        // cast throws otherwise.
                        val data = item.items.get(i) as ListcardItemViewModel
                        // The item's slot on its page picks its timeline node: the first slot
                        // starts the line, the second continues it and the third ends it.
                        val nodeType = when (i % 3) {
                            0 -> TimelineView.NodeType.FIRST
                            1 -> TimelineView.NodeType.MIDDLE
                            else -> TimelineView.NodeType.LAST
                        }
                        //判断如果未初始化则渲染为一行
                        if (states.get(i).value == -1) {
                            // First pass for an unmeasured item: the whole title is laid out at up
                            // to three lines so its line breaks can be read. Writing the state
                            // from onTextLayout triggers a recomposition that moves this item to
                            // one of the split layouts below, and the stored value is never -1
                            // again.
                            Row(
                                modifier = Modifier.height(IntrinsicSize.Min)
                            ) {
                                // The callback stores getLineEnd(0) when the title wraps and 0
                                // when it fits on one line. A title whose first line ends at
                                // offset 12 stores 12, and a short title stores 0.
                                showSingleNode(type = nodeType)
                                //标题，排版后记录首行的结束位置
                                showText(context, item, data, 3, onTextLayout = { textLayoutResult ->
                                    states.get(i).value =
                                        if (textLayoutResult.lineCount > 1) textLayoutResult.getLineEnd(0)
                                        else 0
                                })
                            }
                        } else if (i % 3 == 1) {
                            //第一行
                            Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                                // Middle slot: the first row lets the title take up to two lines,
                                // and the second row is an empty text that pads the item. A
                                // one-line title (state 0) gets a two-line pad and a wrapped title
                                // gets a one-line pad, so the item fills three line heights either
                                // way.
                                showSingleNode(nodeType)
                                //标题
                                showText(context, item, data, 2)
                            }
                            //第二行
                            Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                                showSingleNode(TimelineView.NodeType.SPACER)
                                val minLines = if (states.get(i).value == 0) 2
                                else 1
                                showText(
                                    context,
                                    item,
                                    data,
                                    2,
                                    "",
                                    minLines
                                )
                            }
                        } else if (i % 3 == 0) {
                            // First slot: the title is split at the stored offset into two
                            // one-line rows, and the third row stays empty, so the item always
                            // takes three rows. A one-line title (state 0) fills the first row and
                            // leaves the other two empty.
                            val splits: Array<String> = arrayOf("", "", "")
                            val value = states.get(i).value
                            // The value is the character offset from getLineEnd(0). For example, a
                            // 20-character title whose first line ends at 12 splits into the first
                            // 12 characters and the remaining 8. The second row is one line with
                            // an ellipsis. The split only matches the measured layout because
                            // showText always uses the same xDp(282) width.
                            if (value == 0) {
                                splits[0] = data.title.toString()
                            } else {
                                //第一行
                                splits[0] = data.title.subSequence(0, value).toString()
                                //第二行
                                splits[1] = data.title.subSequence(
                                    value,
                                    data.title.length
                                ).toString()
                            }

                            // This branch runs only for slot 0, so nodeType is FIRST here. SPACER
                            // nodes go beside the two rows beneath it.
                            val nodeTypes = arrayOf(
                                nodeType, TimelineView.NodeType.SPACER, TimelineView.NodeType.SPACER
                            )
                            for (index in 0..2) {
                                Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                                    showSingleNode(nodeTypes[index])
                                    // Text is passed explicitly, so an empty split draws an empty
                                    // one-line row and does not fall back to the whole title.
                                    showText(
                                        context,
                                        item,
                                        data,
                                        text = splits[index]
                                    )
                                }
                            }
                        } else if (i % 3 == 2) {
                            // Last slot: the title is split at the stored offset in the same way
                            // as the first slot, into up to two one-line rows plus an empty third
                            // row.
                            val splits: Array<String> = arrayOf("", "", "")
                            val value = states.get(i).value
                            if (value == 0) {
                                splits[0] = data.title.toString()
                            } else {
                                //第一行
                                splits[0] = data.title.subSequence(0, value).toString()
                                //第二行
                                splits[1] = data.title.subSequence(
                                    value,
                                    data.title.length
                                ).toString()
                            }
                            // The LAST node must sit beside the title's final line: row 0 for a
                            // one-line title and row 1 for a wrapped one. Any rows after it get
                            // BLANK nodes.
                            var nodeTypes = arrayOf(
                                TimelineView.NodeType.LAST, TimelineView.NodeType.BLANK, TimelineView.NodeType.BLANK
                            )
                            // Any stored offset other than 0 means the title wrapped, so the end
                            // node moves down one row.
                            if (states.get(i).value != 0) {
                                nodeTypes = arrayOf(
                                    TimelineView.NodeType.SPACER,
                                    TimelineView.NodeType.LAST,
                                    TimelineView.NodeType.BLANK
                                )
                            }
                            for (index in 0..2) {
                                Row(modifier = Modifier.height(IntrinsicSize.Min)) {
                                    showSingleNode(nodeTypes[index])
                                    showText(
                                        context,
                                        item,
                                        data,
                                        text = splits[index]
                                    )
                                }
                            }

                        }
                    }
                }
            }
        }
        // A xDp(3) divider below the card.
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        )
    }
    // The effect restarts whenever the current page or the scroll status changes. After 3500 ms it
    // moves one page forward unless the outer list is scrolling. The page change this causes
    // restarts the effect, so the pager advances every 3.5 s while the list is still. A change in
    // scroll status during the wait cancels the pending delay and starts a new one.
    LaunchedEffect(key1 = pagerState.currentPage, key2 = item.isListScrollInProgress().value) {
        delay(3500)
        if (item.isListScrollInProgress().value != ListScrollStatus.SCROLLING) {
            scope.launch {
                // The animation runs in the composition's scope rather than the effect's, so
                // restarting the effect when the page changes mid-animation does not cancel it.
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
}

/**
 * This draws the xDp(12)-wide timeline segment for one text row. The node type decides whether the
 * line starts, continues, ends or is left out.
 */
@Composable
private fun showSingleNode(type: TimelineView.NodeType) {
    TimelineView.TimelineNode(
        color = Color.Unspecified,
        type = type,
        lineWidth = 5f,
        modifier = Modifier.width(xDp(12)),
        isForCompose = true
    )
}

/**
 * Handles a tap on one item's title: it opens the item and logs an analytics event whose name and
 * fields depend on the card type. Types other than 28 and 32 neither navigate nor log.
 */
private fun routeCardItemClick(
    context: Context,
    item: ListcardViewModel,
    data: ListcardItemViewModel
) {
    // 卡片新闻数据埋点
    when (item.type) {
        // 卡片24小时热文数据埋点
        28 -> {
            // Type 28 items always navigate through their router. The event records the title and
            // the router's newsId, using an empty string when the router or the id is null.
            IntentUtil.startActivityByRouter(
                context,
                data.router
            )
            Monitor.getInstance().onEvent(
                "24hot_card_list", Monitor.buildParams(
                    Pair("news_title", data.title.toString()),
                    Pair("news_id", data.router?.newsId ?: "")
                )
            )
        }

        // 卡片市州精选数据埋点
        32 -> {
            // 第一条是市州精选的H5页面，需要特殊处理
            if (0 == item.items.indexOf(data)) {
                // Only the item at index 0 of a type 32 card opens the city selection page with
                // the current city. indexOf compares by equality, so any item equal to the first
                // one takes this path too.
                val extra = ChangeCityColumnLiveData.getCurrentCity()
                SPIInstance.routerService
                    .openUrl(
                        ComposeBaseApplication.context,
                        "https://h5.news.example/service/#/pages/rmt/citySelection?adviceid=" + extra
                    )

                // is_city_h5 is 1 on this path and 0 on the router path, which separates the two
                // cases within the single city_card_list event.
                Monitor.getInstance().onEvent(
                    "city_card_list", Monitor.buildParams(
                        Pair("news_title", data.title.toString()),
                        Pair("news_id", data.router.newsId),
                        Pair("is_city_h5", "1")
                    )
                )
            }
            else {
                IntentUtil.startActivityByRouter(
                    context,
                    data.router
                )
                Monitor.getInstance().onEvent(
                    "city_card_list", Monitor.buildParams(
                        Pair("news_title", data.title.toString()),
                        Pair("news_id", data.router?.newsId ?: ""),
                        Pair("is_city_h5", "0")
                    )
                )
            }
        }
    }
}

/**
 * Draws one title row at the fixed xDp(282) width, which is used both when measuring and when
 * drawing splits. A null text means the whole title, while any other string, including an empty
 * one, is drawn as given. minLines pads short text, and maxLines cuts longer text with an
 * ellipsis.
 */
@Composable
private fun showText(
    context: Context,
    item: ListcardViewModel,
    data: ListcardItemViewModel,
    maxLines: Int = 1,
    text: String? = null,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null
) {
    Text(
        text = text ?: data.title.toString(),
        modifier = Modifier
            .width(xDp(282))
            .clickable {
                // Every row of an item, padding rows included, sends its taps to that same item.
                routeCardItemClick(context, item, data)
            },
        color = Color(0xFF333333),
        fontSize = sp(15),
        lineHeight = sp(18),
        overflow = TextOverflow.Ellipsis,
        minLines = minLines,
        maxLines = maxLines,
        onTextLayout = remember(onTextLayout) {
            { textLayoutResult: TextLayoutResult ->
                onTextLayout?.invoke(textLayoutResult)
            }
        })
}
