/*
 * Renders one reporter-action list item as a tappable card and opens XiangWenDetailActivity for
 * that item when tapped. The card is a title, optional content text, an optional row of up to
 * three thumbnails and a footer row with text at both ends, followed by a grey separator strip.
 * Every value shown or sent comes from the passed item view model. A remembered timestamp
 * throttles taps so that quick repeated taps start only one detail screen.
 */
package cn.com.elrotor.mobile.xiangwen.home.reporteraction

import android.content.Intent
import android.text.TextUtils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity

@Composable
fun ReporterActionComposable(data: ReporterActionRecyclerViewItemViewModel) {
    // The click handler captures this context and uses it to build the Intent and start the
    // activity.
    val context = LocalContext.current
    // Time of the last accepted click, used to ignore repeated taps within 800 ms
    var lastClickTime by remember { mutableStateOf(0L) }
    // The whole column is the click target, including the separator strip at the bottom.
    Column(
        Modifier.clickable(
            onClick = {
                val millis = System.currentTimeMillis()
                if (millis - 800 >= lastClickTime) {
                    //这个地方做具体的跳转逻辑
                    context.startActivity(
                        Intent(context, XiangWenDetailActivity::class.java)
                            .apply {
                                // The extras carry the item's id, type and url. The title is
                                // converted with toString so it goes as a String, or as null when
                                // absent, and is_complaint is always false from this list.
                                putExtra("id", data.id)
                                putExtra("type", data.type)
                                putExtra("url", data.url)
                                putExtra("title", data.title?.toString())
                                putExtra("is_complaint", false)
                            }
                    )
                    // This is updated only on an accepted tap, so ignored taps do not extend the
                    // 800 ms window.
                    lastClickTime = millis
                }

            }
        )
    ) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()) {
            Column(modifier = Modifier.padding(xDp(13))) {
                // composeTitle must be non-null here, because the !! throws otherwise. Long titles
                // are cut to two lines with an ellipsis.
                Text(text = data.composeTitle!!, color = Color.Black, fontSize = sp(15), lineHeight = sp(19), maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(modifier = Modifier.padding(top = xDp(6)))
                // TextUtils.isEmpty treats null and "" alike, so the content text is skipped in
                // both cases and the !! below never sees null.
                if (!TextUtils.isEmpty(data.content)) {
                    Text(
                        text = data.content!!,
                        modifier = Modifier,
                        color = Color(0xFF191F24),
                        fontSize = sp(12),
                        lineHeight = sp(18),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The thumbnail row appears only when the first image is present. A second or
                // third image on its own is never shown.
                if (!TextUtils.isEmpty(data.firstImage)) {
                    Spacer(modifier = Modifier.height(xDp(9)))
                    Row {
                        if (!TextUtils.isEmpty(data.firstImage)) {
                            // Each thumbnail is 96 by 63 xDp, cropped to fill, with corners
                            // rounded in plain dp.
                            VocAsyncImage(
                                data.firstImage!!,
                                modifier = Modifier
                                    .width(xDp(96))
                                    .height(xDp(63))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop,
                                crossfade = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        // Each 3-unit gap is added whether or not the next image exists. With no
                        // second image, the first and third thumbnails end up 6 units apart.
                        Spacer(modifier = Modifier.width(xDp(3)))
                        if (!TextUtils.isEmpty(data.secondImage)) {
                            VocAsyncImage(
                                data.secondImage!!,
                                modifier = Modifier
                                    .width(xDp(96))
                                    .height(xDp(63))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop,
                                crossfade = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        Spacer(modifier = Modifier.width(xDp(3)))
                        if (!TextUtils.isEmpty(data.thirdImage)) {
                            VocAsyncImage(
                                data.thirdImage!!,
                                modifier = Modifier
                                    .width(xDp(96))
                                    .height(xDp(63))
                                    .clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Crop,
                                crossfade = true,
                                pictureSize = PICTURE_SIZE.SMALL
                            )
                        }
                        Spacer(modifier = Modifier.width(xDp(3)))
                    }
                }
                Spacer(modifier = Modifier.height(xDp(12)))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null footer value shows an empty string. Without this check the template
                    // would print "null".
                    Text(
                        text = if(data.footerStart  != null) "${data.footerStart }" else "" ,
                        color = Color(0xFFB7B7B7),
                        fontSize = sp(10),
                    )
                    // The weighted spacer takes all leftover width, which pushes footerEnd to the
                    // right edge of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text =  if(data.footerEnd  != null) "${data.footerEnd }" else "" ,
                        color = Color(0xFFB7B7B7),
                        fontSize = sp(10),
                    )
                }
            }
        }
        // This 7-unit light grey strip separates this item from the next one in the list.
        Spacer(modifier = Modifier
            .background(Color(0xFFF5F5F5))
            .fillMaxWidth()
            .height(xDp(7)))
    }


}
