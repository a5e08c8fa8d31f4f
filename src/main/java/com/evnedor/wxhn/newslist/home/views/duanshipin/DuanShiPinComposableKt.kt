/*
 * Renders one short-video block of the home list: a header row with the block title and a 更多 link,
 * then a sideways strip of clip cards. Tapping the link opens moreUrl through SchemeUtil when it
 * has text. Otherwise, and whenever a card is tapped, it calls mediaService.openVideoList with the
 * block id and a one-clip list, flagged as coming from the home app. Each card stacks a cover
 * image, an optional title overlay and a duration badge in one Box, so later children draw over
 * earlier ones.
 */
package com.evnedor.wxhn.newslist.home.views.duanshipin

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable

/**
 * Reads only title, moreUrl, id and witnesses from the view model. All sizes pass through xDp and
 * sp.
 */
@Composable
fun DuanShiPinComposable(item: DuanShiPinViewModel) {
    // The context is read here, in composable scope, because the clickable lambdas below are not
    // composable and cannot read LocalContext. SchemeUtil.openUri uses it when the header link is
    // tapped.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = xDp(13), bottom = xDp(13)),
        verticalArrangement = Arrangement.Top
    ) {
        // The title Text takes weight(1f), so it fills the width left over and pushes the 更多 group
        // to the end of the row.
        Row(
            modifier = Modifier
                .padding(start = xDp(13), end = xDp(13), bottom = xDp(10))
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = R.mipmap.icon_title,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = xDp(3))
                    .size(xDp(7))
            )
            // Only this title scales its size by FontSizeUtil.fontSizeCoefficient, converted to
            // Int. The 更多 label and the card texts use fixed sp values. A null title shows as an
            // empty string.
            Text(
                text = item.title ?: "",
                modifier = Modifier.weight(1f),
                color = Color.Black,
                fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                fontWeight = FontWeight.Bold
            )
            // The clickable sits on this inner Row, so the label and the arrow form one tap
            // target.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .clickable {
                        // TextUtils.isEmpty is true for both null and "". Either case falls
                        // through to the media service branch.
                        if (!TextUtils.isEmpty(item.moreUrl)) {
                            SchemeUtil.openUri(context, Uri.parse(item.moreUrl))
                        } else {
                            // The block id is passed along with the seed list, so the opened list
                            // is tied to this block.
                            SPIInstance.mediaService.openVideoList(
                                item.id,
                                data = ArrayList<Witness>().apply {
                                    // With no more link, the list opens seeded with the first clip
                                    // of this block only, not the whole strip, or with none.
                                    item.witnesses.firstOrNull()?.let { add(it) }
                                },
                                isFromHomeAPP = true
                            )
                        }
                    },
            ) {
                Text(
                    text = "更多",
                    color = Color(0xFF545454),
                    fontSize = sp(12)
                )

                // The arrow is a fixed 4 by 7 xDp image, spaced 3 xDp from the label.
                AsyncImage(
                    model = R.mipmap.icon_live_arrow,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            start = xDp(3),
                        )
                        .width(xDp(4))
                        .height(xDp(7))
                )
            }
        }
        // With no witnesses, the whole strip is skipped and the block shows only its header row.
        if (item.witnesses.isNotEmpty()) {
            // rememberLazyListState keeps the strip's scroll offset across recompositions of this
            // block. Content padding of 13 xDp lines the first card up with the header.
            LazyRow(
                state = rememberLazyListState(),
                contentPadding = PaddingValues(start = xDp(13), end = xDp(13)),
                horizontalArrangement = Arrangement.spacedBy(xDp(4))
            ) {
                // Items are built by index with no key, so each card is identified by its position
                // in witnesses.
                items(item.witnesses.size) { index ->
                    val witness: Witness = item.witnesses[index]
                    // Every card has a fixed size of 124 by 220 xDp, with 4 xDp between cards.
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .height(xDp(220))
                            .width(xDp(124))
                            .clickable {
                                // A card tap seeds the list with only the tapped clip, paired with
                                // the block id, just like the header fallback.
                                SPIInstance.mediaService.openVideoList(
                                    item.id,
                                    data = ArrayList<Witness>().apply {
                                        add(witness)
                                    },
                                    isFromHomeAPP = true
                                )
                            }
                            .clip(RoundedCornerShape(xDp(2)))
                    ) {
                        // The cover fills the card. FillWidth scales it to the card width, so its
                        // height follows the image's own aspect ratio.
                        VocAsyncImage(
                            model = witness.picture,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.FillWidth,
                            pictureSize = PICTURE_SIZE.MIDDLE
                        )
                        // The overlay shows only when show_video_title is exactly the string "1".
                        // Any other value, or null, hides it.
                        if ("1" == witness.show_video_title) {
                            //标题
                            Box(
                                contentAlignment = Alignment.TopStart,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(xDp(95))
                                    .align(Alignment.BottomCenter)
                            ) {
                                // The background image is drawn first and sized to the 95 xDp
                                // overlay, so the text below draws on top of it.
                                AsyncImage(
                                    model = R.mipmap.ic_dsp_title_bg,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize()
                                )
                                // Long titles stop at two lines with an ellipsis. The 27 xDp
                                // bottom padding keeps the text above the bottom strip of the
                                // card, where the duration badge sits.
                                Text(
                                    text = witness.title.toString(),
                                    color = Color.White,
                                    fontSize = sp(13),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                    modifier = Modifier
                                        .align(Alignment.BottomStart)
                                        .padding(start = xDp(9), end = xDp(9), bottom = xDp(27)),
                                )
                            }
                        }

                        // The duration is passed to VideoTimeComposable as it is. Any formatting
                        // happens inside that composable.
                        val duration = witness.duration
                        // The badge is drawn last, so it sits above the cover and overlay. The
                        // modifier order matters here: the outer 4 xDp padding works as a margin,
                        // then clip and the translucent background shape the chip, and the inner
                        // padding spaces the text within it.
                        VideoTimeComposable(
                            Modifier
                                .padding(xDp(4))
                                .clip(RoundedCornerShape(xDp(2)))
                                .background(Color(0x66000000))
                                .padding(vertical = xDp(3), horizontal = xDp(5))
                                .align(Alignment.BottomEnd),
                            duration
                        )
                    }
                }
            }
        }
    }
}
