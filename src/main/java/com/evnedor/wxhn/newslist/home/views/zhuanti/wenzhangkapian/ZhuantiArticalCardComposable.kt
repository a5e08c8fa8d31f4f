/*
 * Renders one topic card: an optional header title for the topic's first news entry, then a panel
 * holding that entry's cover image with an optional duration badge, the card's own title, and a
 * footer row with an article count and a "更多" arrow. Every clickable region calls
 * IntentUtil.startActivityByRouter and then saveReadHistory, but they differ in whose router and
 * history are used. The header uses news[0] for both. The image uses news[0]'s router with the
 * card item's history. The title and footer use the card item for both. The card keeps no state of
 * its own and only reads item.topic, item.collection and the first news entry.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow

import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage

import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

// Content lambda that renders a single article card item
internal val zhuantiArticalCardContent: @Composable (ZhuantiArticalCardViewModel) -> Unit = { item ->
    ZhuantiArticalCardComposable(item)
}

@Composable
fun ZhuantiArticalCardComposable(item: ZhuantiArticalCardViewModel) {
    // The Context is read here during composition because the click lambdas run later, outside
    // composition, where CompositionLocals cannot be read.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(top = xDp(10)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header shows the first news entry, so it is left out when topic.news is empty.
        if (item.topic.news.isNotEmpty()) NewsCommonTitleComposable(
            item.topic.news[0],
            maxLines = 2,
            modifier = Modifier
                .padding(horizontal = xDp(13))
                .clickable {
                    // Indexing news[0] relies on the isNotEmpty guard that wraps this header; it
                    // opens the first entry's own router and then records that entry as read, not
                    // the card.
                    IntentUtil.startActivityByRouter(
                        context,
                        item.topic.news[0].router,
                    )
                    item.topic.news[0].saveReadHistory()
                },
            columnScope = this,
        )
        Spacer(modifier = Modifier.height(xDp(5)))
        // Modifier order matters here: clip acts on the outer bounds before the 13 horizontal
        // padding, and the grey background is drawn after the padding, so the fill spans the width
        // minus 13 on each side.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(xDp(2)))
                .padding(horizontal = xDp(13))
                .background(Color(0xFFF7F7FA)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Clicking the image opens the first entry's router (null via getOrNull when the list
            // is empty) but saves the card item's read history, unlike the header which saves the
            // entry's.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(xDp(166))
                    .clickable {
                        IntentUtil.startActivityByRouter(
                            context,
                            item.topic.news.getOrNull(0)?.router,
                        )
                        item.saveReadHistory()
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                // The cover URL also comes from the first entry through getOrNull, so an empty
                // news list passes null instead of throwing; Crop fills the 166-high box and trims
                // overflow.
                VocAsyncImage(
                    item.topic.news.getOrNull(0)?.picture_url,
                    null,
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(xDp(2))),
                    contentScale = ContentScale.Crop,
                    crossfade = true,
                )
                if (item.topic.news.isNotEmpty()) {
                    // Video entries take the duration from videoPackage.video, defaulting to 0
                    // when any link is null; for example a missing videoPackage gives 0, which the
                    // check below treats as no badge.
                    if (item.topic.news[0].viewModel is VideoViewModel) {
                        val duration =
                            (item.topic.news[0].viewModel as VideoViewModel).videoPackage?.video?.duration ?: 0
                        if (duration > 0) {
                            VideoTimeComposable(
                                Modifier
                                    .padding(xDp(4))
                                    .clip(RoundedCornerShape(xDp(2)))
                                    .background(Color(0x33000000))
                                    .padding(horizontal = xDp(5), vertical = xDp(3))
                                    .align(Alignment.BottomEnd),
                                duration,
                            )
                        }
                    }
                    // Plain news entries carry the duration as a string; the badge is hidden when
                    // it is null, empty or "0", and any other string, such as "03:12", is passed
                    // through unchanged as timeText.
                    if(item.topic.news[0].viewModel is NewsNormalViewModel &&
                        !(item.topic.news[0].viewModel as NewsNormalViewModel).duration.isNullOrEmpty() &&
                        !(item.topic.news[0].viewModel as NewsNormalViewModel).duration.equals("0", ignoreCase = true)
                    ) {
                        VideoTimeComposable(
                            Modifier
                                .padding(xDp(4))
                                .clip(RoundedCornerShape(xDp(2)))
                                .background(Color(0x33000000))
                                .padding(horizontal = xDp(5), vertical = xDp(3))
                                .align(Alignment.BottomEnd),
                            timeText = (item.topic.news[0].viewModel as NewsNormalViewModel).duration,
                        )
                    }
                }
            }
            // This second title belongs to the card item itself rather than the first entry, drawn
            // smaller at baseSize 13 and capped at two lines.
            NewsCommonTitleComposable(
                item,
                baseSize = 13,
                maxLines = 2,
                modifier = Modifier
                    .padding(
                        start = xDp(10),
                        top = xDp(10),
                        end = xDp(10)
                    )
                    .clickable {
                        IntentUtil.startActivityByRouter(context, item.router)
                        item.saveReadHistory()
                    },
                columnScope = this,
            )
            // The whole footer row repeats the title's click action, so tapping the count or the
            // arrow opens the card item's router too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = xDp(10), vertical = xDp(9))
                    .clickable {
                        IntentUtil.startActivityByRouter(context, item.router)
                        item.saveReadHistory()
                    },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {


                // The collection count is used only when both collection_id and collection are
                // non-null; with collection_id set but collection null it falls back to
                // topic.count. The weight keeps "更多" and the arrow pinned right while a long count
                // is ellipsized on one line.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    text = if (item.collection_id != null && item.collection != null) "共${item.collection.count}篇资讯" else "共${item.topic.count}篇资讯",
                    color = Color(0xFF888E93),
                    fontSize = (sp(10)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    modifier = Modifier.wrapContentWidth(),
                    text = "更多",
                    color = Color(0xFF888E93),
                    fontSize = (sp(10)),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(modifier = Modifier.width(xDp(3)))
                // The arrow icon is sized to 4 by 12 and sits 3 after the "更多" label, using Fit so
                // it keeps its aspect ratio inside that box.
                Image(
                    painter = painterResource(id = R.mipmap.ic_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .width(xDp(4))
                        .height(xDp(12)),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
