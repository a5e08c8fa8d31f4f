/*
 * Renders one home-feed service block: a header row, a horizontally scrolling strip of service
 * icons, and a white card that pages through the services and lists links for each.
 * ServiceComposable draws the header and hands the model to ServiceComposableView, which owns the
 * shared selection state. The icon strip, the pager and the selectedPage value are kept in step by
 * two LaunchedEffects. Tapping an icon sets selectedPage, which scrolls the pager; swiping the
 * pager writes its page back into selectedPage and scrolls the strip. Link taps open
 * WebPageActivity with the target passed in the "url" extra.
 */
package com.evnedor.wxhn.newslist.home.views.service

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.newslist.R
import kotlinx.coroutines.launch

@Composable
fun ServiceComposable(item: ServiceComposableModel) {
    // The light grey background spans both the header row and the strip-and-card content below it.
    Column(
        modifier = Modifier
            .background(Color(0xFFF9FAF9))
    ) {
        // Header row with a bullet image, the block title, and a right-aligned "更多" label with an
        // arrow; its click handler has no body.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = xDp(13), top = xDp(10), end = xDp(13), bottom = xDp(10))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {

                }, verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.laping_circle_im),
                contentDescription = "",
                modifier = Modifier
                    .width(xDp(7))
                    .height(xDp(9))
                    .padding(top = xDp(2))
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(xDp(4)))
            // A null or empty title falls back to "服务信息"; header font sizes are scaled by the
            // current fontSizeCoefficient converted to Int.
            Text(
                text = if (item.title.isNullOrEmpty()) "服务信息" else item.title.toString(),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF000000),
                fontSize = sp(16, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                fontWeight = FontWeight.Bold,
            )
            // The weighted spacer takes all leftover width, which pushes "更多" and the arrow to the
            // right edge.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = "更多",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF545454),
                fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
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

        // Everything below the header, including the selection and pager state, lives in
        // ServiceComposableView.
        ServiceComposableView(item)

    }
}


@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun ServiceComposableView(item: ServiceComposableModel) {
    // Index of the highlighted service, starting at 0; both icon taps and pager page changes write
    // it, and the strip, pager and TitleAndMore all read it.
    val selectedPage = remember { mutableStateOf(0) }
    val listState = rememberLazyListState()
    val context = LocalContext.current
    // The page count is a lambda, so the pager reads the current list size rather than a value
    // captured once.
    val pagerState =
        rememberPagerState(pageCount = { item.serviceItems.size })
    val scope = rememberCoroutineScope()

    // With no service items nothing is drawn, but the two LaunchedEffects below still run.
    if (item.serviceItems.isNotEmpty()) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(start = xDp(13), end = xDp(13)),
            horizontalArrangement = Arrangement.spacedBy(xDp(10))
        ) {
            items(item.serviceItems) { serviceItem ->
                Column(modifier = Modifier
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Selection uses the item's own index field, not its position in the list;
                        // a null index leaves the selection unchanged. Example: tapping an item
                        // whose index is 2 sets selectedPage to 2, and the first LaunchedEffect
                        // then calls scrollToPage(2).
                        selectedPage.value = serviceItem.index ?: selectedPage.value
                    }) {
                    VocAsyncImage(
                        model = serviceItem.icon, modifier = Modifier
                            .width(xDp(30))
                            .height(xDp(30))
                            .clip(CircleShape)
                            .align(Alignment.CenterHorizontally)
                            .alpha(
                                if (serviceItem.index == null || selectedPage.value != serviceItem.index) {
                                    // Icons that are not selected, or that have no index, are
                                    // dimmed to 60% opacity; the selected one is drawn fully
                                    // opaque.
                                    0.6f
                                } else {
                                    1f
                                }
                            )

                    )
                    Spacer(modifier = Modifier.height(xDp(5)))
                    // Labels follow the same rule as the icons: grey when unselected, dark when
                    // selected. Each label is 65 wide when there are exactly four services and 60
                    // otherwise, and is clipped to one line.
                    Text(
                        text = serviceItem.title.toString(),
                        color = if (serviceItem.index == null || selectedPage.value != serviceItem.index) {
                            Color(0xFF9EA4A9)
                        } else {
                            Color(0xFF131516)
                        },
                        fontSize = sp(11),
                        modifier = Modifier
                            .padding(end = xDp(3))
                            .width(xDp(if (item.serviceItems.size == 4) 65 else 60)),
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                    // The up arrow is shown only under the selected item. Alpha 0 hides the others
                    // but keeps their space, so the items do not change height when the selection
                    // moves.
                    Image(
                        painter = painterResource(id = R.mipmap.ic_service_up_arrow),
                        contentDescription = "up_arrow",
                        modifier = Modifier
                            .width(xDp(14))
                            .height(xDp(7))
                            .align(Alignment.CenterHorizontally)
                            .alpha(
                                if (serviceItem.index == null || selectedPage.value != serviceItem.index) {
                                    0f
                                } else {
                                    1f
                                }
                            )

                    )

                }
            }
        }

        // Modifier order matters here: the first padding sits outside the white rounded background
        // and acts as a margin, while the last top padding sits inside it and spaces the content
        // from the card edge.
        Column(
            modifier = Modifier
                .padding(
                    start = xDp(13),
                    top = xDp(1),
                    end = xDp(13),
                    bottom = xDp(13)
                )
                .background(Color.White, RoundedCornerShape(xDp(3)))
                .fillMaxWidth()
                .defaultMinSize(minHeight = xDp(70))
                .padding(top = xDp(13))
        ) {
            Column(modifier = Modifier.defaultMinSize(minHeight = xDp(45))) {
                if (item.serviceItems.isNotEmpty()) {
                    HorizontalPager(
                        state = pagerState,
                        pageSpacing = xDp(4)
                    ) { page ->
                        val pageIndex = page % item.serviceItems.size
                        // Because pageCount equals the list size, page is always in range, so page
                        // % size returns page itself. Example: with 3 services, page 2 gives
                        // pageIndex 2.
                        Column(
                            modifier = Modifier
                                .defaultMinSize(minHeight = xDp(45))
                        ) {
                            // Only the first two routers of the service are shown. Examples: 5
                            // routers give subList(0, 2), two rows; 1 router gives one row; an
                            // empty list gives no rows.
                            val shownRouters = item.serviceItems[pageIndex].routers.subList(
                                0, if (item.serviceItems[pageIndex].routers.size >= 2) {
                                    2
                                } else {
                                    item.serviceItems[pageIndex].routers.size
                                }
                            )
                            shownRouters.forEach {
                                // Each router row opens its own url when tapped; there is no
                                // ripple, because indication is null.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = xDp(13))
                                        .padding(bottom = xDp(8))
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) {
                                            // The router's url goes into the "url" extra of an
                                            // Intent for WebPageActivity, which is started from
                                            // the composition's context.
                                            val intent = Intent(context, WebPageActivity::class.java)
                                            intent.putExtra("url", it.url)
                                            context.startActivity(intent)
                                        }) {

                                    // A 3-unit grey dot used as a bullet; the top padding moves it
                                    // down to sit level with the single text line.
                                    Spacer(modifier = Modifier
                                        .padding(top = xDp(6))
                                        .size(xDp(3))
                                        .clip(CircleShape)
                                        .background(Color(0xFFA8ADB1)))
                                    // Long router titles are cut to one line and end in an
                                    // ellipsis.
                                    Text(
                                        text = it.title!!,
                                        modifier = Modifier
                                            .padding(start = xDp(5), end = xDp(3))
                                            .align(Alignment.CenterVertically),
                                        color = Color(0xFF131516),
                                        fontSize = sp(12),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The "了解更多" link follows the selected service. When selectedPage is within range the
            // modulo leaves it unchanged; otherwise the first service is used. Example: with 3
            // services, selectedPage 2 gives item 2, while selectedPage 5 gives item 0.
            if (selectedPage.value < item.serviceItems.size) {
                TitleAndMore(item.serviceItems[selectedPage.value % item.serviceItems.size])
            } else {
                TitleAndMore(item.serviceItems[0])
            }
        }
    }
    // Keyed on selectedPage, so it reruns on every selection change and jumps the pager, without
    // animation, to the selected page.
    LaunchedEffect(selectedPage.value) {
        scope.launch {
            pagerState.scrollToPage(selectedPage.value)
        }
    }

    // Keyed on the pager's current page. After a swipe it copies the page into selectedPage, with
    // the check skipping a write when they already match, and then animates the icon strip so the
    // matching item scrolls into view. The copy in turn triggers the effect above, which scrolls
    // the pager to the page it is already on.
    LaunchedEffect(pagerState.currentPage) {
        // 同步选中项与当前页
        if (selectedPage.value != pagerState.currentPage)
            selectedPage.value = pagerState.currentPage

        scope.launch {
            listState.animateScrollToItem(pagerState.currentPage)
        }
    }
}

/**
 * A centered "了解更多" row with a small arrow; tapping anywhere in the row opens the service's own
 * url.
 */
@Composable
fun TitleAndMore(item: ServiceItem) {

    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = xDp(0), bottom = xDp(9))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Same launch path as the router rows, but it uses the service-level url rather
                // than a router's url.
                val intent = Intent(context, WebPageActivity::class.java)
                intent.putExtra("url", item.url)
                context.startActivity(intent)
            },
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = "了解更多",
            modifier = Modifier
                .padding(end = xDp(3))
                .align(Alignment.CenterVertically),
            color = Color(0xFF9EA4A9),
            fontSize = sp(12),
        )
        // A decorative arrow with no content description, placed right after the label.
        Image(
            painter = painterResource(id = R.mipmap.zhuanti_right_more),
            contentDescription = null,
            modifier = Modifier
                .size(xDp(8))
                .align(Alignment.CenterVertically)
        )
    }

}
