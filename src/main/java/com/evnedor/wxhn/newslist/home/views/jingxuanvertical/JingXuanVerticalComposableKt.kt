/*
 * Draws a featured-video card: a header row with an optional leading icon, a bold title of up to
 * two lines and a tappable "更多" control, followed by a horizontally scrolling row of fixed-size
 * video thumbnails. All content comes from the JingXuanVerticalViewModel passed in: getType
 * decides the icon, getMoreUrl, the collection fields and router decide where "更多" leads, and
 * getItemList supplies the thumbnails. Each thumbnail tap hands its item and the Context captured
 * at composition to itemClick. The row's scroll position lives in a LazyListState remembered by
 * this composable.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import android.net.Uri
import android.text.TextUtils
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil

/**
 *
 * @Desc 精选竖版卡片：标题栏（含“更多”入口）与横向视频列表
 *
 */
@Composable
fun JingXuanVerticalComposable(item: JingXuanVerticalViewModel) {
    // The Context is read here, during composition, because LocalContext.current is a composable
    // read and cannot be done inside the click lambdas that use it later.
    val context = LocalContext.current
    // Remembered so the horizontal scroll offset survives recomposition. It is created even when
    // the item list is empty and no LazyRow is shown.
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The background sits on this outer Box and the padding on the inner Column, so the tint
        // also covers the padded margins.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = xDp(13), end = 0.dp, bottom = xDp(13)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The side padding here matches the LazyRow's start and end contentPadding, so the
                // header lines up with the first and last cards.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = xDp(13), top = 0.dp, end = xDp(13), bottom = xDp(10)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The leading icon appears only when getType() returns 0. For any other value
                    // the title starts at the row's start padding.
                    if (item.getType() == 0) {
                        AsyncImage(
                            model = R.mipmap.icon_title,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = xDp(3))
                                .size(xDp(7)),
                        )
                    }
                    // weight(1f) gives the title whatever width is left after the icon and the
                    // "更多" control. A long title therefore wraps within its two lines instead of
                    // pushing "更多" out of the row.
                    Box(modifier = Modifier.weight(1f)) {
                        NewsCommonTitleComposable(
                            item,
                            maxLines = 2,
                            defaultColor = Color.Black,
                            boxScope = this,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // clickable comes after padding in the chain, so the padded strip to the left
                    // of "更多" does not respond to taps.
                    Row(
                        modifier = Modifier
                            .padding(start = xDp(3))
                            .clickable {
                                // The target is chosen in a fixed priority order, and
                                // TextUtils.isEmpty counts both null and "" as empty. A non-empty
                                // more URL always wins. Failing that, a non-empty collection_id
                                // opens the collection. Otherwise the router is used. For example,
                                // an empty URL with a set collection_id goes to openCollection and
                                // ignores router.
                                if (TextUtils.isEmpty(item.getMoreUrl())) {
                                    if (!TextUtils.isEmpty(item.collection_id)) {//跳合集页面
                                        VideoColletionUtil.openCollection(
                                            item.collection_id,
                                            item.collection_title,
                                            item.collection_url
                                        )
                                    } else {
                                        IntentUtil.startActivityByRouter(context, item.router)
                                    }

                                } else {
                                    // The more URL is parsed as-is and handed to SchemeUtil, which
                                    // receives the scheme and path unchanged.
                                    SchemeUtil.openUri(context, Uri.parse(item.getMoreUrl()))
                                }
                            },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "更多",
                            color = Color(0xFF545454),
                            fontSize = sp(12)
                        )
                        AsyncImage(
                            model = R.mipmap.icon_live_arrow,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = xDp(3))
                                .height(xDp(4))
                                .width(xDp(7))
                        )
                    }
                }
                // The list is fetched again on every recomposition of this block, so the row shows
                // whatever getItemList returns at that moment.
                val mVideoMixList: List<JingXuanViewModel.JingXuanItemViewModel> = item.getItemList()
                // With an empty list no scrolling row is emitted, and the card shows only its
                // header.
                if (mVideoMixList.isNotEmpty()) {
                    // The horizontal inset uses contentPadding rather than a padding modifier, so
                    // cards can scroll under the edges while the first and last cards still rest
                    // inset. spacedBy puts the gap only between cards.
                    LazyRow(
                        state = listState,
                        contentPadding = PaddingValues(
                            start = xDp(13),
                            top = 0.dp,
                            end = xDp(13),
                            bottom = 0.dp
                        ),
                        reverseLayout = false,
                        horizontalArrangement = Arrangement.spacedBy(xDp(4))
                    ) {
                        // Items are addressed by index with no key, so each slot's identity is its
                        // position in the list.
                        items(mVideoMixList.size) { index ->
                            // Display each item with some content
                            val videoItem = mVideoMixList[index]
                            // Every card has the same fixed width and height whatever its image.
                            // Tapping anywhere on it passes that item and the captured Context to
                            // itemClick.
                            Card(
                                modifier = Modifier
                                    .width(xDp(220))
                                    .height(xDp(124))
                                    .background(Color.Transparent)
                                    .clickable {
                                        itemClick(
                                            videoItem,
                                            context
                                        )
                                    },
                                elevation = 0.dp
                            ) {
                                Box(modifier = Modifier.fillMaxSize()) {
                                    // The image fills the whole card. FillWidth scales it to the
                                    // card's width, so an image taller than the card's aspect
                                    // ratio is cut off vertically.
                                    VocAsyncImage(
                                        modifier = Modifier.fillMaxSize(),
                                        model = videoItem.imageUrl,
                                        contentDescription = null,
                                        contentScale = ContentScale.FillWidth,
                                        crossfade = true,
                                        pictureSize = PICTURE_SIZE.MIDDLE,
                                        showPlaceholder = true
                                    )
                                    // Modifier order builds the duration badge. The first padding
                                    // offsets it from the card corner, clip and background draw
                                    // the rounded chip, the second padding spaces the text inside
                                    // it, and align pins it to the bottom-end corner of the Box.
                                    VideoTimeComposable(
                                        viewModel = videoItem.newsViewModel,
                                        modifier = Modifier
                                            .padding(xDp(4))
                                            .clip(RoundedCornerShape(xDp(2)))
                                            .background(Color(0x33000000))
                                            .padding(horizontal = xDp(5), vertical = xDp(3))
                                            .align(Alignment.BottomEnd)
                                    )

                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
