/*
 * Renders one topic block: a header row with the topic title and a "更多" link, then a horizontally
 * scrolling strip of news cards, then a thin divider. A header tap goes to
 * VideoColletionUtil.openCollection when item carries a non-empty collection_id, and otherwise to
 * IntentUtil.startActivityByRouter with item.router. A card tap passes the tapped news model to
 * topicClick. Each card shows a two-line title beside a cropped thumbnail with a
 * VideoTimeComposable badge, and below them a line with the class name and the formatted publish
 * time. Every handler uses the context read once from LocalContext.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.PaddingValues
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

@Composable
fun ZhuantiSingleHorizontalComposable(item: ZhuantiSinglePictureHorizontalScrollViewModel) {
    val context = LocalContext.current
    // The list state is created outside the news check, so the strip's scroll position survives a
    // recomposition in which the news list is briefly null or empty and the LazyRow leaves the
    // composition.
    val state = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This column carries the 10-unit vertical padding, so the header and the strip are padded
        // and the divider below it sits flush.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = xDp(10)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .clickable {
                        // The header routing rule: a collection_id such as "12" opens the
                        // collection with its title and url; a null or "" collection_id sends the
                        // router value to IntentUtil instead.
                        if (!item.collection_id.isNullOrEmpty()) {
                            VideoColletionUtil.openCollection(
                                item.collection_id,
                                item.collection_title,
                                item.collection_url
                            )
                        } else {
                            IntentUtil.startActivityByRouter(
                                context,
                                item.router
                            )
                        }
                    }
                    .fillMaxWidth()
                    .padding(start = xDp(13), end = xDp(13), bottom = xDp(10)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title is capped at two lines. It receives this Row's scope so it can lay
                // itself out as a child of the header row.
                NewsCommonTitleComposable(
                    viewModel = item,
                    maxLines = 2,
                    defaultColor = Color.Black,
                    rowScope = this
                )
                // This nested row has its own clickable with the same branch as the outer row.
                // Taps on "更多" or the arrow are handled here, and taps elsewhere in the header by
                // the outer row, so the two branches must be changed together.
                Row(
                    modifier = Modifier
                        .padding(start = xDp(3))
                        .clickable {
                            if (!item.collection_id.isNullOrEmpty()) {
                                VideoColletionUtil.openCollection(
                                    item.collection_id,
                                    item.collection_title,
                                    item.collection_url
                                )
                            } else {
                                IntentUtil.startActivityByRouter(
                                    context,
                                    item.router
                                )
                            }
                        },

                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "更多",
                        color = Color(0xFF545454),
                        fontSize = sp(12)
                    )
                    // The model is a local mipmap resource id, not a URL. The arrow is drawn at a
                    // fixed 4 by 7 size, 3 units after the text.
                    AsyncImage(
                        model = R.mipmap.icon_live_arrow,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = xDp(3))
                            .width(xDp(4))
                            .height(xDp(7))
                    )
                }
            }
            // A null or empty news list skips the LazyRow entirely, so no blank strip takes up
            // height under the header.
            if (!item.topic.news.isNullOrEmpty()) {
                // Only a start inset of 13 is given, which lines the first card up with the
                // header's 13-unit start padding. Cards are separated by 4-unit gaps.
                LazyRow(
                    state = state,
                    modifier = Modifier,
                    contentPadding = PaddingValues(
                        start = xDp(13)
                    ),
                    reverseLayout = false,
                    horizontalArrangement = Arrangement.spacedBy(xDp(4))
                ) {
                    // One card is built per news entry. No key is supplied, so entries are tracked
                    // by their position in the list.
                    items(item.topic.news) { model ->
                        Column(
                            modifier = Modifier
                                .width(xDp(276))
                                .clickable {
                                    topicClick(context, model)
                                }
                                .background(Color(0xCCF7F8FB))
                                .padding(
                                    horizontal = xDp(11),
                                    vertical = xDp(9)
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The weight lets the title take the width left over after the
                                // thumbnail. For example, 276 minus 2 × 11 padding leaves 254, and
                                // minus the 95-wide box leaves 159, of which the 9-unit end
                                // padding leaves 150 for text. The minimum height of 36 keeps
                                // one-line titles from collapsing the row.
                                Text(
                                    text = model.title.toString(),
                                    color = Color(0xFF131516),
                                    fontSize = sp(14),
                                    maxLines = 2,
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(end = xDp(9))
                                        .defaultMinSize(minHeight = xDp(36)),
                                    overflow = TextOverflow.Ellipsis
                                )
                                Box(
                                    modifier = Modifier
                                        .width(xDp(95))
                                        .height(xDp(63)),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // The image fills the fixed 95 by 63 box, is cropped to keep
                                    // its aspect ratio, and has corners clipped to a radius of 2.
                                    VocAsyncImage(
                                        model = model.picture_url,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(xDp(2))),
                                        contentScale = ContentScale.Crop
                                    )
                                    // The badge is aligned to the box's bottom-end corner. The
                                    // first padding of 4 offsets it from the image edges; clip and
                                    // background are then applied, and the inner 5 by 3 padding
                                    // spaces the content inside the tinted pill. The news entry's
                                    // viewModel supplies the badge content.
                                    VideoTimeComposable(
                                        Modifier
                                            .padding(all = xDp(4))
                                            .clip(RoundedCornerShape(xDp(2)))
                                            .background(Color(
                                                0x33000000
                                            ))
                                            .padding(
                                                horizontal = xDp(5),
                                                vertical = xDp(3)
                                            )
                                            .align(Alignment.BottomEnd),
                                        model.viewModel
                                    )
                                }
                            }

                            Row(
                                modifier = Modifier
                                    .padding(top = xDp(6)),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The class name is always shown, with no empty check, unlike the
                                // time beside it.
                                Text(
                                    text = model.class_name,
                                    color = Color(0xFF9EA4A9),
                                    fontSize = sp(10)
                                )
                                // The time text and its 5-unit start gap appear only when
                                // formatTime returns a non-null, non-empty string, so an
                                // unformattable publish_time leaves the class name alone on the
                                // line.
                                if(!DateUtil.formatTime(model.publish_time.toString()).isNullOrEmpty()) {
                                    Text(
                                        text = DateUtil.formatTime(model.publish_time.toString()),
                                        modifier = Modifier
                                            .padding(start = xDp(5)),
                                        color = Color(0xFF9EA4A9),
                                        fontSize = sp(10)
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
        // A full-width strip 3 units high closes the block and separates it from whatever is laid
        // out after it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(3))
                .background(Color(0xFFF9FAF9))
        )
    }
}
