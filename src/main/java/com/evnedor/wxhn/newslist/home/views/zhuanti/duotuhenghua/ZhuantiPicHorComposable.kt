/*
 * Renders a topic card as one vertical stack: a tappable header with the topic title and a "更多"
 * link, then a horizontally scrolling row of picture tiles, then a thin divider strip. The click
 * handlers onTitleClick, onMoreClick and onItemClick are called while composing, and each returns
 * the lambda passed to clickable, so every tap runs code built from the current item and context.
 * Each tile stacks a cropped picture with a video-time badge, a two-line title, and a line with
 * the class name and formatted publish time.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.duotuhenghua

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable

/**
 * 专题多图横向滑动卡片
 */
@Composable
fun ZhuantiPicHorComposable(item: ZhuantiMultiplePictureHorizontalScrollViewModel) {
    // The context is read once per composition and handed to each click-handler factory below, so
    // the tap lambdas capture it.
    val context = LocalContext.current
    // The scroll position is remembered without a key, so it survives recompositions for as long
    // as this call stays in the composition.
    val lazyListState = rememberLazyListState()
    Theme {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 10 vertical padding wraps only the header and tiles, so the divider at the
            // bottom sits outside it and touches the next card.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = xDp(10))
            ) {
                // Modifier order matters here: clickable comes before padding, so the 13/13/10
                // padded margin around the title is tappable too.
                Row(
                    modifier = Modifier
                        .clickable(onClick = onTitleClick(item, context))
                        .fillMaxWidth()
                        .padding(start = xDp(13), end = xDp(13), bottom = xDp(10)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Passing this Row's scope lets the title composable lay itself out as a child
                    // of this header row; it is capped at two lines in black.
                    NewsCommonTitleComposable(
                        item,
                        maxLines = 2,
                        defaultColor = Color.Black,
                        rowScope = this
                    )
                    // This inner clickable takes taps on the "更多" label and arrow, so they run
                    // onMoreClick; taps anywhere else in the header row fall through to the outer
                    // onTitleClick.
                    Row(
                        modifier = Modifier
                            .padding(start = xDp(3))
                            .clickable(
                                onClick = onMoreClick(item, context)
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A fixed label in grey at size 12, placed right after the title.
                        Text(
                            text = "更多",
                            color = Color(0xFF545454),
                            fontSize = sp(12)
                        )
                        // The model is a local mipmap resource rather than a URL, drawn at 4 by 7
                        // with no content description, 3 to the right of the label.
                        AsyncImage(
                            model = R.mipmap.icon_live_arrow,
                            null, modifier = Modifier
                                .padding(start = xDp(3))
                                .width(xDp(4))
                                .height(xDp(7))
                        )
                    }
                }

                // The tile row is skipped entirely when the list is empty.
                if (!item.topic.news.isNullOrEmpty()) {
                    // Only start padding is given: 13 matches the header's start padding, so the
                    // first tile lines up under the title, while the last tile can scroll to the
                    // screen edge. Tiles are 4 apart, so the first two span 13 + 137 + 4 + 137 =
                    // 291 units from the left.
                    LazyRow(
                        state = lazyListState,
                        contentPadding = PaddingValues(start = xDp(13)),
                        reverseLayout = false,
                        horizontalArrangement = Arrangement.spacedBy(xDp(4))
                    ) {
                        // No key is passed, so tiles are identified by their position in the list.
                        // Every tile has a fixed width of 137, and tapping anywhere on it runs the
                        // handler built for that entry.
                        items(item.topic.news) { mZhuantiTextViewModel ->
                            Column(
                                Modifier
                                    .width(xDp(137))
                                    .clickable(onClick = onItemClick(context, mZhuantiTextViewModel)),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The picture and the badge are drawn in declaration order, so the
                                // badge drawn second sits on top of the picture.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .height(xDp(90))
                                ) {

                                    // Crop fills the whole area and may trim the picture's edges;
                                    // the clip then rounds its corners by 2.
                                    VocAsyncImage(
                                        mZhuantiTextViewModel.picture_url,
                                        null,
                                        modifier = Modifier
                                            .fillMaxSize().clip(RoundedCornerShape(xDp(2))),
                                        contentScale = ContentScale.Crop,
                                        crossfade = true
                                    )
                                    // The outer padding of 4 keeps the badge off the picture's
                                    // bottom-right corner. The clip and the translucent black
                                    // background apply only inside that padding, and the 5/3 inner
                                    // padding spaces the time text within the dark pill.
                                    VideoTimeComposable(
                                        viewModel = mZhuantiTextViewModel.viewModel,
                                        modifier = Modifier
                                            .padding(xDp(4))
                                            .clip(RoundedCornerShape(xDp(2)))
                                            .background(Color(0x33000000))
                                            .padding(horizontal = xDp(5), vertical = xDp(3))
                                            .align(
                                                alignment = Alignment.BottomEnd
                                            )
                                    )
                                }
                                // The minimum height of 36 keeps one-line titles as tall as
                                // two-line ones, so the meta line below starts at the same height
                                // in every tile; longer titles end with an ellipsis.
                                Text(
                                    text = mZhuantiTextViewModel.title.toString(),
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = xDp(9))
                                        .defaultMinSize(minHeight = xDp(36)),
                                    color = Color(0xFF131516),
                                    fontSize = sp(13),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2
                                )

                                // The meta line starts 6 below the title and is aligned to the
                                // top.
                                Row(
                                    modifier = Modifier
                                        .padding(top = xDp(6)),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    // The class name is always shown, at size 10 in light grey.
                                    Text(
                                        text = mZhuantiTextViewModel.class_name,
                                        color = Color(0xFF9EA4A9),
                                        fontSize = sp(10)
                                    )

                                    // formatTime is called twice, once here for the check and once
                                    // for the shown text. When it returns null or empty, the time
                                    // text and its 5 start padding are left out completely.
                                    if (!DateUtil.formatTime(mZhuantiTextViewModel.publish_time.toString()).isNullOrEmpty()) {
                                        Text(
                                            text = DateUtil.formatTime(mZhuantiTextViewModel.publish_time.toString()),
                                            Modifier.padding(start = xDp(5)),
                                            color = Color(0xFF9EA4A9),
                                            fontSize = sp(10),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A strip 3 tall in a very light grey spans the full card width and divides this card
            // from the next.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(3))
                    .background(Color(0xFFF9FAF9))
            )
        }
    }
}
