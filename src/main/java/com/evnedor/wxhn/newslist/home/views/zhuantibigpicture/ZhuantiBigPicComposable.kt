/*
 * Renders a topic card for a news list: a cropped header picture, the topic title, one line for
 * each entry in item.topic.news, a thin divider and a centered "查看全部" footer, all on a white inner
 * card set on a light grey frame. zhuantiBigPicItemContent wraps ZhuantiBigPicComposable as a
 * lambda value so a list can take it as an item renderer. Each tappable area passes its own
 * model's router to IntentUtil.startActivityByRouter. The innermost clickable takes the tap, so a
 * tap on a news line acts for that line alone and a tap on the footer opens the topic router
 * without calling saveReadHistory.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantibigpicture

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import cn.com.elrotor.composebase.dimen.get1PxDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

/**
 * 专题单图模板的列表项内容
 */
val zhuantiBigPicItemContent: @Composable (ZhuantiBigPicViewModel) -> Unit = { item ->
    ZhuantiBigPicComposable(item)
}

/**
 * 查看全部
 */
@Composable
fun TitleAndMore(item: ZhuantiBigPicViewModel) {
    // The context is read here during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                IntentUtil.startActivityByRouter(context, item.router)
            }
            .padding(top = xDp(9), bottom = xDp(9)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The Row aligns to Top, but the text and the arrow each override this with
        // CenterVertically, so an 8-unit icon sits centred against a 12-size label.
        Text(
            modifier = Modifier
                .padding(end = xDp(3))
                .align(Alignment.CenterVertically),
            text = "查看全部",
            color = Color(0xFF9EA4A9),
            fontSize = sp(12)
        )
        Image(
            painter = painterResource(id = R.mipmap.zhuanti_right_more),
            contentDescription = null, //decorative
            modifier = Modifier
                .size(xDp(8))
                .align(Alignment.CenterVertically)
        )
    }
}

/**
 * Tapping the picture or the title opens the topic router and then records read history.
 */
@Composable
fun ZhuantiBigPicComposable(
    item: ZhuantiBigPicViewModel,
) {
    val context = LocalContext.current
    // Because padding comes before clickable, the 13-unit side margins and 10-unit top and bottom
    // margins frame the card but do not respond to taps.
    Column(
        modifier = Modifier
            .background(Color(0xFFF9FAF9))
            .padding(start = xDp(13), top = xDp(10), end = xDp(13), bottom = xDp(10))
            .clickable {
                IntentUtil.startActivityByRouter(context, item.router)
                item.saveReadHistory()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // zIndex(1f) draws this card after its sibling Spacer, so the spacer's grey background
        // does not paint over the lower edge of the card's shadow.
        Column(
            modifier = Modifier
                .background(Color.White)
                .clip(RoundedCornerShape(xDp(2)))
                .shadow(elevation = get1PxDp())
                .zIndex(1f)
        ) {
            // The image fills the card width at a fixed 74-unit height, and Crop scales it to
            // cover that box and trims the overflow.
            VocAsyncImage(
                model = item.picture_url,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(74)),
                contentScale = ContentScale.Crop,
                pictureSize = PICTURE_SIZE.SMALL
            )
            //标题
            NewsCommonTitleComposable(
                item,
                maxLines = 2,
                defaultColor = Color.Black,
                modifier = Modifier.padding(
                    start = xDp(6),
                    top = xDp(10),
                    end = xDp(6),
                    bottom = xDp(10)
                ),
                columnScope = this
            )
            //专题下的新闻列表
            item.topic.news.forEach {
                // Each news entry gets its own row with its own click handling, and an empty list
                // renders no rows, so the divider then sits directly under the title.
                ZhuantiTextComposable(it)
            }
            // Padding comes before background, so the grey fill covers only the inner width and
            // the one-pixel line stops 23 units short of each side.
            Spacer(
                Modifier
                    .padding(start = xDp(23), end = xDp(23))
                    .background(color = Color(0xFFF5F5F5))
                    .fillMaxWidth()
                    .height(get1PxDp())
            )
            TitleAndMore(item)
        }
        // This strip leaves a 3-unit gap in the frame colour below the card.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(xDp(3))
                .background(color = Color(0xFFF9FAF9))
        )
    }
}

/**
 * Renders one news line inside a topic card, and a tap on it opens that entry's own router and
 * saves its read history.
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
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row is as tall as its tallest child, so the dot and the title share one height.
        Row(modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The dot's 2-unit top padding, against the title's 5-unit top padding, lifts the dot
            // so it sits level with the title's first line.
            Text(
                text = ".",
                modifier = Modifier.padding(top = xDp(2)),
                color = Color.Black,
                fontSize = sp(13)
            )
            // The title fills the rest of the row, and its 10-unit bottom padding spaces one news
            // line from the next.
            NewsCommonTitleComposable(
                item,
                baseSize = 13,
                defaultColor = Color(0xFF131516),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(3), top = xDp(5), bottom = xDp(10), end = 0.dp),
                rowScope = this
            )
        }
    }
}
