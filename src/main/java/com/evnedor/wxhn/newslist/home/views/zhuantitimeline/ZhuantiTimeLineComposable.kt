package com.evnedor.wxhn.newslist.home.views.zhuantitimeline

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.zIndex

import cn.com.elrotor.composebase.dimen.get1PxDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.utils.timeline.TimelineView
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

import java.util.Date

/**
 *   Description :专题时间轴
 */
@Composable
fun ZhuantiTimeLineComposable(item: ZhuantiTimeLineViewModel) {
    val context = LocalContext.current
    // Tapping anywhere on the card that no inner clickable claims opens the topic's router first
    // and then records it in read history.
    Column(
        modifier = Modifier
            .background(color = Color(0xFFF9F9F9))
            .padding(start = xDp(13), top = xDp(10), end = xDp(13), bottom = xDp(10))
            .clickable {
                IntentUtil.startActivityByRouter(context, item.router)
                item.saveReadHistory()
            }
    ) {
        // The white card sits above the page background, with rounded corners and a hairline
        // shadow; zIndex(1f) draws it over its sibling spacer.
        Column(
            modifier = Modifier
                .background(color = Color.White)
                .clip(RoundedCornerShape(xDp(2)))
                .shadow(elevation = get1PxDp())
                .zIndex(1f)
        ) {
            VocAsyncImage(
                model = item.picture_url,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(74)),
                contentScale = ContentScale.Crop,
                pictureSize = PICTURE_SIZE.SMALL
            )
            NewsCommonTitleComposable(
                viewModel = item,
                maxLines = 1,
                defaultColor = Color.Black,
                modifier = Modifier
                    .padding(start = xDp(6), top = xDp(10), end = xDp(6), bottom = xDp(10)),
                columnScope = this
            )
            // Each news entry of the topic becomes one timeline entry, in list order; an empty
            // list leaves the title directly above the divider.
            item.topic.news.forEach {
                ZhuantiTextComposable(it)
            }
            // The divider is one pixel high and inset by xDp(23) on each side; padding comes
            // before background, so the grey covers only the inner width.
            Spacer(
                modifier = Modifier
                    .padding(start = xDp(23), end = xDp(23))
                    .background(color = Color(0xFFF5F5F5))
                    .fillMaxWidth()
                    .height(get1PxDp())
            )
            TitleAndMore(item)
        }
        // A xDp(3) gap in the page background colour below the card.
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(color = Color(0xFFF9F9F9))
        )
    }
}

/**
 * Draws a centred "查看全部" label with a right arrow; tapping it opens the same router as the card
 * but, unlike the card, does not call saveReadHistory.
 */
@Composable
fun TitleAndMore(item: ZhuantiTimeLineViewModel) {
    val context = LocalContext.current
    // clickable comes before padding, so the tap area includes the xDp(9) vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                IntentUtil.startActivityByRouter(context, item.router)
            }
            .padding(top = xDp(9), bottom = xDp(9)),
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = "查看全部",
            modifier = Modifier
                .padding(end = xDp(3))
                .align(alignment = Alignment.CenterVertically),
            color = Color(0xFF9EA4A9),
            fontSize = sp(12),
        )
        Image(
            painter = painterResource(id = R.mipmap.zhuanti_right_more),
            contentDescription = null,
            modifier = Modifier
                .width(xDp(8))
                .align(alignment = Alignment.CenterVertically)
        )
    }
}

/**
 * Draws one timeline entry in two rows: a node beside the publish date, then a connector beside
 * the title; tapping it opens the entry's own router and saves its read history.
 */
@Composable
fun ZhuantiTextComposable(item: ZhuantiTextViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(horizontal = xDp(6))
            .clickable {
                IntentUtil.startActivityByRouter(context, item.router)
                item.saveReadHistory()
            },
    ) {
        // Node type starts as FIRST, and isLastModel switches it to LAST; with neither flag set it
        // becomes MIDDLE. For three entries this gives FIRST, MIDDLE, LAST. A lone entry flagged
        // both first and last ends up LAST, because the MIDDLE check then fails.
        var type = TimelineView.NodeType.FIRST
        if (item.isLastModel) {
            type = TimelineView.NodeType.LAST
        }
        if (!item.isLastModel && !item.isFirstModel) {
            type = TimelineView.NodeType.MIDDLE
        }
        // The row's height is set to its children's minimum intrinsic height, so the node and the
        // date text share one row height.
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            showSingleNode(type = type)

            // publish_time is taken as seconds and multiplied by 1000 because Date expects
            // milliseconds; a value of 100 becomes 100000 ms.
            Text(
                text = DateUtil.getYyyyMMdd(Date(item.publish_time * 1000)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(6)),
                color = Color(0xFF8E9499),
                fontSize = sp(11)
            )
        }
        // The second row carries the line from this entry's node down past the title towards the
        // next entry.
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            // Below the last entry a BLANK node ends the line; every other entry gets a SPACER
            // that keeps it running.
            showSingleNode(type = if (item.isLastModel) TimelineView.NodeType.BLANK else TimelineView.NodeType.SPACER)

            // The title uses base size 13 in a near-black colour; rowScope lets it lay itself out
            // inside this row.
            NewsCommonTitleComposable(
                viewModel = item,
                baseSize = 13,
                defaultColor = Color(0xFF131516),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(6), top = xDp(5), bottom = xDp(10)),
                rowScope = this
            )
        }
    }
}

/**
 * Every node shares one look: a red point drawn at 0.1 alpha with a solid line, sized xDp(8); only
 * the node type changes between calls.
 */
@Composable
private fun showSingleNode(type: TimelineView.NodeType) {
    TimelineView.NodeView(
        pointColor = Color(0xFFF82115),
        nodeType = type,
        lineWidth = 10f,
        alpha = 0.1f,
        modifier = Modifier.size(xDp(8)),
        circleType = TimelineView.CircleType.CENTER_SOLID_BORDER_ALPHA,
        isDashLine = false
    )
}
