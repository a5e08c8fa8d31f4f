/*
 * Renders one complaint entry as a tappable card in Jetpack Compose, built from the fields of a
 * ComplaintViewModel. Taps are debounced through a remembered timestamp. They then either show a
 * toast for a post under review or hand the entry's URL, id, title and type to XiangWenService,
 * which is obtained from VocServiceLoader. The card body stacks a title, optional text, either a
 * thumbnail row or a video cover, a location and time line, and an optional official-response
 * strip. An optional divider sits at the bottom.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.splashactivity.utils.stringToColor
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.R

/**
 * Draws a single card from data. Each optional block below is shown or hidden by testing the
 * matching field with TextUtils.isEmpty, so null and "" are treated the same.
 */
@Composable
fun ComplaintComposable(data: ComplaintViewModel){
    val context = LocalContext.current
    // The last accepted click time is held in remembered Compose state, so it survives
    // recomposition. It starts at 0, so the first tap always passes the check.
    var lastClickTime by remember {
        mutableStateOf(0L)
    }
    Column(modifier = Modifier
        .clickable {
            // Wall-clock time in milliseconds. Ignored taps return before lastClickTime is
            // updated, so the window is measured from the last accepted tap. For example, with an
            // accepted tap at 1000, a tap at 1500 gives 700 < 1000 and is dropped, while a tap at
            // 1900 gives 1100 and goes through.
            val currentTime = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTime - 800 < lastClickTime) {
                return@clickable
            }
            // status "0": the post is still under review
            if (!TextUtils.isEmpty(data.status) && "0" == data.status) {
                MyToast.show(context,"您发布的内容因处于审核中，请您在审核通过后再查看")
            }
            else {
                // The service is looked up on every accepted tap rather than held in the
                // composable.
                val xiangwen =
                    VocServiceLoader.load(XiangWenService::class.java)
                // Arguments are passed in the order detail URL, complaint id, detail title, then
                // the numeric type converted to a string.
                xiangwen.startComplaintDetail(
                    data.detailUrl,
                    data.complaintId,
                    data.detailTitle,
                    data.type.toString()
                )
            }
            // Set after either branch, so a toast tap also starts a new 800 ms window.
            lastClickTime = currentTime
        }
    ) {
        // Children of a Box are drawn in order, so the responded badge is laid out first and the
        // text column below is drawn over it at the top-end corner.
        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            if(data.hasResponse){
                VocAsyncImage(model = R.mipmap.responsed,modifier = Modifier
                    .width(xDp(45))
                    .height(xDp(45))
                    .align(Alignment.TopEnd))
            }
            // Uses 13 units of padding on every side of the content, measured in xDp.
            Column(modifier = Modifier.padding(xDp(13))) {
                // The title is cut to two lines with an ellipsis.
                Text(
                    text = data.getComposeTitle()!!,
                    color = Color.Black,
                    fontSize = sp(15),
                    lineHeight = sp(19),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.padding(top = xDp(6)))
                // The visibility check reads content, but the text shown is composeContent.
                if (!TextUtils.isEmpty(data.content)) {
                    Text(
                        text = data.composeContent!!,
                        color = Color(0xFF191F24),
                        fontSize = sp(12),
                        lineHeight = sp(18),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // The video cover takes precedence. The thumbnail row appears only when there is
                // no videoImage and image1 is present, and each of image2 and image3 is then added
                // only if it is also non-empty.
                if (TextUtils.isEmpty(data.videoImage) && !TextUtils.isEmpty(data.image1)
                ) {
                    Spacer(modifier = Modifier.height(xDp(9)))
                    Row {
                        if (!TextUtils.isEmpty(data.image1)) {
                            // Thumbnails are a fixed 96 by 63, cropped and clipped to 8 dp rounded
                            // corners, with a placeholder while they load and the SMALL picture
                            // size.
                            VocAsyncImage(
                                model = data.image1!!,
                                modifier = Modifier
                                    .width(xDp(96))
                                    .height(xDp(63))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop,
                                showPlaceholder = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        // The 3-unit gaps are placed whether or not the neighbouring image is
                        // shown.
                        Spacer(modifier = Modifier.width(xDp(3)))
                        if (!TextUtils.isEmpty(data.image2)) {
                            VocAsyncImage(
                                model = data.image2!!,
                                modifier = Modifier
                                    .width(xDp(96))
                                    .height(xDp(63))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop,
                                showPlaceholder = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        Spacer(modifier = Modifier.width(xDp(3)))
                        if (!TextUtils.isEmpty(data.image3)) {
                            VocAsyncImage(
                                model = data.image3!!,
                                modifier = Modifier
                                    .width(xDp(96))
                                    .height(xDp(63))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop,
                                showPlaceholder = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        Spacer(modifier = Modifier.width(xDp(3)))
                    }
                }
                // The cover fills the card width at 166 units high. A 20 by 20 play icon is
                // stacked at its centre.
                if (!TextUtils.isEmpty(data.videoImage)) {
                    Spacer(modifier = Modifier.height(xDp(9)))
                    Box {
                        VocAsyncImage(
                            model = data.videoImage!!,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(xDp(166))
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop,
                            showPlaceholder = true,
                        )
                        VocAsyncImage(
                            model = R.mipmap.icon_news_item_thumb_video,
                            modifier = Modifier
                                .width(xDp(20))
                                .height(xDp(20))
                                .align(Alignment.Center)
                        )
                    }
                }
                // Keeps a 12-unit gap above the location and time line in every case.
                Spacer(modifier = Modifier.height(xDp(12)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the pin icon depends on location. The spacer and text after it are
                    // always placed, and null text becomes "".
                    if (!TextUtils.isEmpty(data.location)) {
                        VocAsyncImage(
                            model = R.mipmap.ic_xiangwen_location,
                            modifier = Modifier
                                .width(xDp(8))
                                .height(xDp(9))
                        )
                    }
                    Spacer(modifier = Modifier.width(xDp(2)))
                    Text(
                        text = data.location ?: "", color = Color(0xFFB7B7B7), fontSize = sp(10)
                    )
                    // A weighted spacer takes all remaining row width, which pushes the time text
                    // to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = data.time ?: "", color = Color(0xFFB7B7B7), fontSize = sp(10)
                    )
                }
                // The official-response strip is shown under the same hasResponse flag as the
                // corner badge.
                if(data.hasResponse){
                    Spacer(modifier = Modifier.height(xDp(6)))
                    // The strip is 29 units high. The 25-unit background image sits at the Box's
                    // default top-start, while the row below fills the full 29 and centres its
                    // content in that height.
                    Box(modifier = Modifier.height(xDp(29))) {
                        VocAsyncImage(
                            model = R.drawable.official_response_background
                        ,modifier = Modifier
                                .fillMaxWidth()
                                .height(xDp(25)),
                            contentScale = ContentScale.FillBounds
                        )
                        // The row holds the responder tag, the responder name and a fixed "replied
                        // to this question" label, all centred vertically.
                        Row(
                            modifier = Modifier.fillMaxHeight().fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            // A single tag colour is repeated so the gradient has two stops, which
                            // gives a solid fill. Two or more colours make a gradient through all of
                            // them, and no colour leaves the tag without a background.
                            val colors = if (data.tagColors.size == 1) {
                                listOf(stringToColor(data.tagColors[0]),stringToColor(data.tagColors[0]))
                            } else if (data.tagColors.size >= 2) {
                                data.tagColors.map { stringToColor(it) }
                            }
                            else listOf(Color.Transparent, Color.Transparent)
                            // Because background comes before padding in the modifier chain, the
                            // gradient also covers the 1-unit padding around the white tag text.
                            Text(
                                text = data.responderTag ?: "",
                                color = Color(0xFFFFFFFF),
                                fontSize = sp(8),
                                modifier = Modifier
                                    .background(
                                        brush = Brush.linearGradient(
                                            colors
                                        )
                                    )
                                    .padding(xDp(1))
                                    .align(Alignment.CenterVertically)
                            )
                            Spacer(modifier = Modifier.width(xDp(7)))
                            // The name is limited to one line and at most 145 units wide, so a
                            // long name ends in an ellipsis instead of pushing the label out of
                            // the row.
                            Text(
                                text = data.responderName ?: "",
                                color = Color.Black,
                                fontSize = sp(11),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis ,
                                modifier = Modifier
                                    .widthIn(min = xDp(0), max = xDp(145))
                                    .align(Alignment.CenterVertically)
                            )
                            Spacer(modifier = Modifier.width(xDp(5)))
                            // A fixed grey label that follows the responder's name, with the same
                            // width cap and ellipsis as the name.
                            Text(
                                text = "回复了该提问",
                                color = Color(0xFFB7B7B7),
                                fontSize = sp(10),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis ,
                                modifier = Modifier
                                    .widthIn(min = xDp(0), max = xDp(145))
                                    .align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
            }
        }
        // The divider is 7 units high in light grey and sits inside the clickable Column, so
        // tapping it also triggers the card's click handler.
        if (data.showDivider) {
            Spacer(modifier = Modifier
                .background(Color(0xFFF9FAF9))
                .fillMaxWidth()
                .height(xDp(7)))
        }
    }
}
