/*
 * Renders a topic card for a news list in Jetpack Compose: a title, a large cropped picture with a
 * caption laid over it, a list of article rows, a thin divider and a "查看全部" footer.
 * zhuantiArticalBigPic builds the card, calls zhuantiText once for each entry of item.topic.news,
 * then calls titleAndMore at the bottom. Every tap opens a route through
 * IntentUtil.startActivityByRouter with the LocalContext captured during composition. Taps on the
 * title, the picture and the article rows also call saveReadHistory, but the footer tap only
 * navigates. All sizes go through xDp and sp.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import cn.com.elrotor.composebase.dimen.get1PxDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.utils.ModifierUtils
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

/**
 * Footer row that opens item.router. Unlike the card's other tap targets, it does not record read
 * history.
 */
@Composable
fun titleAndMore(item: ZhuantiArticalBigPicViewModel) {
    val context = LocalContext.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                // The context is read during composition and captured by the lambda, because
                // LocalContext cannot be read inside a click callback.
                IntentUtil.startActivityByRouter(context, item.router)
            }
            .padding(
                top = xDp(9),
                bottom = xDp(9),
            ),
        horizontalArrangement = Arrangement.Center
    ) {
        // Arrangement.Center places the label and the arrow icon together in the middle of the
        // full-width row, and each child centres itself vertically.
        Text(
            text = "查看全部",
            modifier = Modifier
                .padding(
                    end = xDp(3)
                )
                .align(Alignment.CenterVertically),
            color = Color(0xFF9EA4A9),
            fontSize = sp(12),
        )
        Image(
            modifier = Modifier
                .size(xDp(8))
                .align(Alignment.CenterVertically),
            painter = painterResource(id = R.mipmap.zhuanti_right_more),
            contentDescription = null
        )
    }
}

/**
 * The outer column adds 13 of horizontal and 10 of vertical padding on a pale grey background, so
 * the white inner card appears inset on that grey.
 */
@Composable
fun zhuantiArticalBigPic(item: ZhuantiArticalBigPicViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(Color(0xFFF7F7FA))
            .padding(
                start = xDp(13),
                top = xDp(10),
                end = xDp(13),
                bottom = xDp(10)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passing this as columnScope hands the enclosing ColumnScope to the shared title
        // composable. The title is limited to two lines.
        NewsCommonTitleComposable(
            viewModel = item,
            modifier = Modifier
                .padding(
                    top = xDp(10),
                    bottom = xDp(5)
                )
                .clickable {
                    IntentUtil.startActivityByRouter(context, item.router)
                    // Navigation starts first and read history is saved afterwards. The same pair
                    // of calls appears on the picture and on each article row.
                    item.saveReadHistory()
                },
            maxLines = 2,
            defaultColor = Color.Black,
            columnScope = this
        )
        // The white background is passed through ModifierUtils.roundedCorners before the shadow is
        // added. zIndex 1 draws this card above its later sibling, the bottom strip, so the shadow
        // is not covered by it.
        Column(
            //背景颜色
            modifier = ModifierUtils.roundedCorners(2, Modifier.background(Color.White))
                .shadow(get1PxDp())
                .zIndex(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The picture box is fixed at 166 high and uses BottomStart alignment. The caption box
            // is composed after the image, so it draws on top of the picture's lower edge. It has
            // a radial dark-to-transparent gradient, and a null picture_title becomes an empty
            // caption.
            Box(
                Modifier
                    .height(xDp(166))
                    .fillMaxWidth(),
                contentAlignment = Alignment.BottomStart
            ) {
                // The picture opens item.pictureRouter, which is separate from item.router used by
                // the title and the footer. ContentScale.Crop fills the full width at 166 high and
                // trims whatever overflows.
                VocAsyncImage(
                    model = item.picture_url,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(xDp(166))
                        .clickable {
                            IntentUtil.startActivityByRouter(context, item.pictureRouter)
                            item.saveReadHistory()
                        },
                    contentScale = ContentScale.Crop,
                    crossfade = true,
                    pictureSize = PICTURE_SIZE.BIG,
                )
                //添加标题
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            brush = Brush.radialGradient(
                                colors = listOf(
                                    Color(0x4D000000),
                                    Color.Transparent,
                                )
                            )
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    //添加标题
                    Text(
                        text = item.picture_title ?: "",
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(
                                start = xDp(13),
                                end = xDp(13),
                                bottom = xDp(5)
                            ),
                        color = Color.White,
                        fontSize = sp(13),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        textAlign = TextAlign.Start
                    )
                }
            }
            // An empty topic.news list renders no article rows, leaving only this spacer directly
            // above the divider.
            Spacer(Modifier.height(xDp(10)))
            item.topic.news.forEach {
                zhuantiText(it)
            }
            // The padding comes before the background, so the one-pixel grey line covers only the
            // width inside 23 on each side, not the card's full width.
            Spacer(
                modifier = Modifier
                    .padding(
                        start = xDp(23),
                        end = xDp(23)
                    )
                    .background(Color(0xFFF5F5F5))
                    .fillMaxWidth()
                    .height(get1PxDp())
            )
            // The footer sits inside the white card, below the divider.
            titleAndMore(item)
        }
        // This 3-high strip sits outside the white card but inside the outer padding.
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        )
    }
}

/**
 * One article row: a "." marker followed by the article title, with the whole column as the tap
 * target.
 */
@Composable
fun zhuantiText(item: ZhuantiTextViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(
                horizontal = xDp(6)
            )
            .clickable {
                // The padding is applied before clickable, so the 6 of horizontal padding lies
                // outside the tappable area.
                IntentUtil.startActivityByRouter(context, item.router)
                item.saveReadHistory()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // IntrinsicSize.Min gives the row the smallest intrinsic height of its tallest child, so
        // the marker and a title of several lines share one measured height.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start
        ) {
            // The 2 of top padding moves the dot down toward the title, which has 5 of top
            // padding.
            Text(
                modifier = Modifier
                    .padding(
                        top = xDp(2)
                    ),
                text = ".",
                color = Color.Black,
                fontSize = sp(13),

                )
            // baseSize 13 matches the marker's font size. rowScope passes the enclosing RowScope
            // to the shared title composable.
            NewsCommonTitleComposable(
                viewModel = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = xDp(3),
                        top = xDp(5),
                        bottom = xDp(10),
                    ),
                baseSize = 13,
                defaultColor = Color(0xFF131516),
                rowScope = this
            )
        }
    }
}
