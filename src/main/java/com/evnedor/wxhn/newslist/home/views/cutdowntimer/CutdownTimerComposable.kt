/*
 * Draws a card with an optional title and a cropped banner image, then a countdown badge, then a
 * gray separator strip. The model item passes straight down: CutdownTimerComposable reads its
 * title, image and router, and hands it to cutDownTimeStyle. cutDownTimeStyle turns end_time into
 * days and hours against the device clock. No state is held, so every value is recomputed on each
 * recomposition. showTitle, end_time and FontSizeUtil.fontSizeCoefficient.value must be non-null,
 * or the !! operators throw NullPointerException during composition.
 */
package com.evnedor.wxhn.newslist.home.views.cutdowntimer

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R
import java.util.Date

/**
 * The outer Column stacks the tappable content block, the badge and the separators top to bottom.
 * Only the inner Column carries clickable, so taps on the badge or the separators open nothing.
 */
@Composable
fun CutdownTimerComposable(item: CutdownTimerComposableModel) {
    // The context is read once per composition and used by both the click lambda and the
    // placeholder drawable lookup.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Because clickable comes after both paddings, its touch area is the content inside them.
        // The white background comes first, so it also covers the padding.
        Column(
            modifier = Modifier
                .background(Color.White)
                .padding(horizontal = xDp(13))
                .padding(top = xDp(10), bottom = xDp(5))
                .clickable {
                    // A null router makes the tap a no-op, though the click still registers.
                    item.router?.let { IntentUtil.startActivityByRouter(context, it) }
                }
        ) {
            //标题
            if (item.showTitle!!) {
                // When showTitle is true but title is null, no text is drawn, yet the 10-unit
                // spacer below is still added.
                item.title?.let {
                    // The font size scales the base 15 by the global coefficient truncated to Int,
                    // so a fractional coefficient such as 1.5 acts as 1.
                    Text(
                        text = it,
                        color = Color(0xFF131516),
                        fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
                // This spacer sits inside the showTitle branch, so without a title the image
                // starts right at the top padding.
                Spacer(modifier = Modifier.height(xDp(10)))
            }
            // Coil loads imageUrl asynchronously and shows the default_pic drawable until it
            // arrives. The image fills the width at a fixed 166-unit height, and Crop trims the
            // overflow instead of letterboxing.
            AsyncImage(
                model = item.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(166))
                    .clip(RoundedCornerShape(xDp(2)))
                    .background(Color.White),
                placeholder = rememberAsyncImagePainter(ContextCompat.getDrawable(context, R.drawable.default_pic)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.height(0.dp))
        }
        // The badge sits outside the clickable Column, and it may compose nothing at all when the
        // deadline has passed.
        cutDownTimeStyle(item)


        // The 8-unit gap and the 4-unit gray strip are composed even when the badge is empty, so
        // the card always ends with the same separator.
        Spacer(modifier = Modifier.height(xDp(8)))
        //底部灰色区间
        Spacer(
            modifier = Modifier
                .height(xDp(4))
                .fillMaxWidth()
                .background(Color(0xFFF9F9F9))
        )
    }
}


/**
 * Computes the remaining time from end_time in epoch seconds against the current clock. Nothing
 * here schedules recomposition, so the shown value only changes when a recomposition happens.
 * end_time must not be null.
 */
@Composable
fun cutDownTimeStyle(item: CutdownTimerComposableModel) {
    //倒计时到达时间
    val remainingSeconds =item.end_time!! -(Date().time / 1000)
    // 剩余天数
    val day = remainingSeconds / (24 * 60 * 60)
    // This is the seconds left within the current day. For example, remainingSeconds = 93600 gives
    // day = 1, secondsInDay = 7200 and hours = 2, so the badge shows "1天02小时". Minutes are
    // dropped.
    val secondsInDay = remainingSeconds - day * 24 * 60 * 60
    // For a negative remainingSeconds, hours comes out zero or negative, because Long division
    // truncates toward zero.
    val hours = secondsInDay / (60 * 60)
    //时间创未到，且天，小时都为0，则小时显示 1
    val shownHours= if (remainingSeconds>0&&day==0L&&hours==0L) 1 else hours

    //开始显示倒计时样式
    if (day > 0 || shownHours > 0) {


        // This row is composed only when day > 0 or shownHours > 0. Once remainingSeconds reaches
        // zero or below, both are zero or negative, because division truncates toward zero, and
        // nothing is drawn. A remainingSeconds of 1800 still shows 1 hour because of the override
        // above.
        Row(
            modifier = Modifier
                .background(Color.Transparent)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 状态色块
            Box(
                modifier = Modifier
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFFFBE0D0), Color(0xFFFBE0D0))),
                        shape = RoundedCornerShape(xDp(3))
                    )
                    .padding(end = xDp(1), bottom = xDp(1))
            ) {
                // This is a decorative short strip to the left of the badge. The outer Box paints
                // the darker color, and its end and bottom padding leave a 1-unit edge of it
                // visible around the lighter gradient.
                Spacer(
                    modifier = Modifier
                        .size(width = xDp(17), height = xDp(3))
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFFFCF4EB), Color(0xFFFDE9DD))),
                            shape = RoundedCornerShape(xDp(3))
                        )
                )
            }
            // The first padding comes before the background, so it acts as a 13 by 7 margin
            // outside the badge color. The trailing 1-unit end and bottom padding exposes the
            // darker base as an edge behind the inner Row.
            Box(
                modifier = Modifier
                    .padding(horizontal = xDp(13), vertical = xDp(7))
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFFFBE0D0), Color(0xFFFBE0D0))),
                        shape = RoundedCornerShape(xDp(3))
                    )
                    .padding(end = xDp(1), bottom = xDp(1))
            ) {
                // The inner Row paints the lighter gradient over the darker base and holds the
                // label, digits and unit texts in one line.
                Row(
                    modifier = Modifier
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFFFCF4EB), Color(0xFFFDE9DD))),
                            shape = RoundedCornerShape(xDp(3))
                        )
                        .padding(start = xDp(13), end = xDp(13), top = xDp(7), bottom = xDp(7))
                ) {
                    // Each text in the badge uses a base size of 12 scaled by the same
                    // coefficient, and each is centered vertically against the 20-unit digit
                    // boxes.
                    Text(
                        text = "倒计时",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color(0xFFFE4F02),
                        fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        maxLines = 1
                    )
                    //到剩余 总天数
                    Spacer(modifier = Modifier.width(xDp(2)))
                    // Each decimal digit of day gets its own box, with no zero padding. For
                    // example, day = 12 gives boxes "1" and "2", and day = 0 gives a single "0". A
                    // large day count widens the badge.
                    for (char in day.toString()) {
                        Box(
                            modifier = Modifier
                                .size(width = xDp(14), height = xDp(20))
                                .align(Alignment.CenterVertically),
                            contentAlignment = Alignment.Center
                        ) {
                            // Box stacks children in order, so the background image is drawn first
                            // and the digit text lands on top of it.
                            VocAsyncImage(
                                model = R.drawable.cutdown_num_bg,
                                modifier = Modifier.fillMaxSize()
                            )
                            Text(
                                text = "$char",
                                color = Color(0xFFFFFFFF),
                                fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }
                        // A 3-unit spacer follows every digit, including the last, which also
                        // provides the gap before "天".
                        Spacer(modifier = Modifier.width(xDp(3)))
                    }
                    Text(
                        text = "天",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color(0xFFFE4F02),
                        fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        maxLines = 1
                    )

                    // This 3-unit gap separates the day unit from the two hour digits.
                    Spacer(modifier = Modifier.width(xDp(3)))
                    //时

                    //时的十位
                    Box(
                        modifier = Modifier
                            .size(width = xDp(14), height = xDp(20))
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.Center
                    ) {
                        // This box holds the tens digit of the hour. For example, shownHours = 17
                        // renders "1" here.
                        VocAsyncImage(
                            model = R.drawable.cutdown_num_bg,
                            modifier = Modifier.fillMaxSize()
                        )
                        // Here shownHours is a remainder of one day's seconds, so it is 0..23 and
                        // two digit boxes always fit. For example, 7 shows as "0" then "7".
                        Text(
                            text = "${(shownHours / 10).toString()}",
                            color = Color(0xFFFFFFFF),
                            fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }
                    // This is the gap between the tens and units hour boxes.
                    Spacer(modifier = Modifier.width(xDp(3)))

                    //时的个位
                    Box(
                        modifier = Modifier
                            .size(width = xDp(14), height = xDp(20))
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.Center
                    ) {
                        VocAsyncImage(
                            model = R.drawable.cutdown_num_bg,
                            modifier = Modifier.fillMaxSize()
                        )
                        // The units digit is the remainder by 10. For example, 17 gives "7", and
                        // the forced value 1 gives "0" then "1".
                        Text(
                            text = "${(shownHours % 10).toString()}",
                            color = Color(0xFFFFFFFF),
                            fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            textAlign = TextAlign.Center,
                            maxLines = 1
                        )
                    }

                    //时
                    Spacer(modifier = Modifier.width(xDp(3)))

                    // The unit label follows after a 3-unit gap that matches the one after "天".
                    Text(
                        text = "小时",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color(0xFFFE4F02),
                        fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        maxLines = 1
                    )
                }

                // This white 2-unit dot has no align, so it sits at the Box's top start, inset 3
                // down and 4 in, because the padding comes before size.
                Spacer(
                    modifier = Modifier
                        .padding(top = xDp(3), start = xDp(4))
                        .size(xDp(2))
                        .background(
                            Color(0xFFFFFFFF),
                        )
                )
                // The second dot mirrors the first at the top end corner with the same inset.
                Spacer(
                    modifier = Modifier
                        .padding(top = xDp(3), end = xDp(4))
                        .size(xDp(2))
                        .background(
                            Color(0xFFFFFFFF),
                        )
                        .align(Alignment.TopEnd)
                )
            }
            // 状态色块
            Box(
                modifier = Modifier
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFFFBE0D0), Color(0xFFFBE0D0))),
                        shape = RoundedCornerShape(xDp(3))
                    )
                    .padding(end = xDp(1), bottom = xDp(1))
            ) {
                // This strip repeats the left one, so the badge is flanked by matching strips and
                // stays centered by the Row's Center arrangement.
                Spacer(
                    modifier = Modifier
                        .size(width = xDp(17), height = xDp(3))
                        .background(
                            Brush.horizontalGradient(listOf(Color(0xFFFCF4EB), Color(0xFFFDE9DD))),
                            shape = RoundedCornerShape(xDp(3))
                        )
                )
            }
        }

    }

}
