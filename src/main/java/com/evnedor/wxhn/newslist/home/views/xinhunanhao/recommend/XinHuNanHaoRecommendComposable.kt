/*
 * Draws a recommendation block from one XinHuNanHaoRecommendViewModel. A header row holds an icon,
 * a title and a "更多" link. Below it, only when recommendList has entries, a horizontally scrolling
 * row of equal-sized account cards appears. The header reads title and moreLink, and the cards
 * read each account's avatar, name and intro. Nothing is kept between compositions except the
 * remembered scroll position of the card row, and a tap on any card calls onItemClick with that
 * card's account.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import com.evnedor.wxhn.newslist.R

/**
 * Reads only title, moreLink and recommendList from the view model and never writes to it, so
 * every change in what is shown comes from the caller passing new data.
 */
@Composable
fun XinHuNanHaoRecommendComposable(item: XinHuNanHaoRecommendViewModel) {
    // The three gradient colours are spread evenly from 0 to 1, so the two equal pink stops keep
    // the top half solid pink, and the bottom half then fades to white. The padding comes after
    // the background, so the gradient also fills the 13-unit margins at the top and bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(xDp(195))
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFFFFF7F7),
                        Color(0xFFFFF7F7),
                        Color(0xffffffff)
                    )
                )

            )
            .padding(vertical =  xDp(13))

    ) {
        // The horizontal inset of 13 matches the card row's contentPadding, so the header icon
        // lines up with the first card, and the bottom inset of 9 spaces the header from the
        // cards.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = xDp(13), end = xDp(13), bottom = xDp(9)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.icon_title),
                contentDescription = null,
                modifier = Modifier
                    .width(xDp(7))
                    .height(xDp(7)),
            )
            // 标题为空时用默认兜底文案
            val headerTitle = if (item.title.isNullOrEmpty()) "新湖南号推荐" else item.title!!
            // weight(1f) makes the title take all the width left over, which pushes "更多" and the
            // arrow to the end of the row whatever the title's length.
            Text(
                text = headerTitle,
                modifier = Modifier
                    .padding(start = xDp(3))
                    .weight(1f),
                color = Color.Black,
                fontSize = sp(15),
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = "更多",
                modifier = Modifier
                    .padding(end = xDp(3))
                    .clickable {
                        // When moreLink is null or empty the tap does nothing, so
                        // SchemeUtil.openScheme only ever receives a non-empty link.
                        if (!item.moreLink.isNullOrEmpty()) SchemeUtil.openScheme(item.moreLink)
                    },
                color = Color(0xFF545454),
                fontSize = sp(12),
            )
            // The arrow is cropped to fill a 4 by 7 box, matching the 7-unit height of the leading
            // icon.
            Image(
                painter = painterResource(id = R.mipmap.icon_live_arrow),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .width(xDp(4))
                    .height(xDp(7)),
            )
        }
        // With an empty list only the header is drawn, but the outer Column keeps its fixed height
        // of 195, so the space below stays blank.
        if (item.recommendList.isNotEmpty()){
            // The state is remembered inside the branch, so if the list turns empty and later
            // fills again, scrolling starts over from the first card.
            val lazyRowState = rememberLazyListState()

            LazyRow(
                state = lazyRowState,
                contentPadding = PaddingValues(
                    start = xDp(13),
                    end = xDp(13),
                ),
                horizontalArrangement = Arrangement.spacedBy(xDp(4)),
            ) {
                // Cards have no key and are tracked by position. Each card is 98 by 143, and the
                // inner 13-unit top and bottom padding leaves 117 of height for its contents.
                items(item.recommendList) { account ->
                    Column(
                        modifier = Modifier
                            .width(xDp(98))
                            .height(xDp(143))
                            .padding()
                            .clickable { onItemClick(account) }
                            .background(
                                Color.White,
                                RoundedCornerShape(
                                    xDp(3)
                                )
                            )
                            .padding(
                                top = xDp(13),
                                bottom = xDp(13)
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        // A null avatar becomes an empty string, so the model is never null. The
                        // image is 38 square, cropped to fill the box and clipped to a circle.
                        val iconUrl =  account.avatar?:""
                        VocAsyncImage(
                            model = iconUrl,
                            modifier = Modifier
                                .size(xDp(38))
                                .clip(
                                    CircleShape
                                ),
                            contentScale = ContentScale.Crop,
                            showPlaceholder = true,
                            crossfade = true,
                        )
                        // A long name stays on one line and ends in an ellipsis, and a null name
                        // shows as blank.
                        Text(
                            text = account.name?:"",
                            modifier = Modifier
                                .padding(
                                    start = xDp(6),
                                    top =  xDp(9),
                                    end =  xDp(6),
                                ),
                            color = Color.Black,
                            fontSize = sp(12),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // weight(1f) gives the intro all the height left between the name and the
                        // subscribe image, so the image stays at the bottom of each card whether
                        // the intro has zero, one or two lines.
                        Text(
                            text = account.intro?:"",
                            modifier = Modifier
                                .padding(
                                    start = xDp(6),
                                    top =  xDp(4),
                                    end =  xDp(6),
                                )
                                .weight(1f),
                            color = Color(0xFF92959A),
                            fontSize = sp(9),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            textAlign = TextAlign.Center
                        )
                        // The subscribe image has no click handler of its own, so a tap on it
                        // reaches the card's clickable and calls onItemClick with this account.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_xhnh_subscribe),
                            contentDescription = null,
                            modifier = Modifier
                                .width(xDp(51))
                                .height(xDp(20)),
                        )

                    }
                }
            }
        }
    }

}
