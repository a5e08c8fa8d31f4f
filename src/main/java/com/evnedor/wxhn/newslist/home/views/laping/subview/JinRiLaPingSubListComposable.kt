/*
 * Renders one card of a Compose list from a JinRiLaPingItemModel: JinRiLaPingComposable supplies
 * the outer spacing, a gradient rounded background and a quote image, and
 * JinRiLaPingItemComposable lays out the content on top. The content column stacks an author row
 * with an optional pepper rating, the comment text, a quoted link, and a button at the bottom
 * right. Avatar and nickname taps go to SPIInstance.userService, text and link taps to IntentUtil
 * with item.viewModel?.router, and the button to SPIInstance.newsService. Every font size passes
 * FontSizeUtil.fontSizeCoefficient into sp.
 */
package com.evnedor.wxhn.newslist.home.views.laping.subview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.laping.JinRiLaPingItemModel

@ExperimentalFoundationApi
@Composable
fun JinRiLaPingComposable(item: JinRiLaPingItemModel) {
    val context = LocalContext.current
    Theme {
        Column {
            Spacer(modifier = Modifier.height(xDp(12)).fillMaxWidth())
            // Padding comes before background in the chain, so the gradient and its 5-unit rounded
            // corners are inset 10 units from each edge.
            Box(
                modifier = Modifier
                    .padding(xDp(10))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color(0xfffff4ee),
                                Color(0xffffffff)
                            )
                        ), RoundedCornerShape(xDp(5))
                    )
            ) {
                // Box stacks children in order, so this quote image, 30 units down at the top
                // start, is drawn first and the item column is drawn over it.
                Image(
                    painter = painterResource(R.mipmap.ic_jrlp_yinhao),
                    contentDescription = "今日辣评avatar",
                    modifier = Modifier
                        .padding(top = xDp(30))
                        .width(xDp(22))
                        .height(xDp(24))
                )
                JinRiLaPingItemComposable(item)

            }
            // Unlike the top spacer this one has a background, so it shows as a full-width 4-unit
            // gray divider below the card.
            Spacer(
                modifier = Modifier
                    .background(Color(0xfff9f9f9))
                    .height(xDp(4))
                    .fillMaxWidth()
            )
        }

    }
}

@ExperimentalFoundationApi
@Composable
fun JinRiLaPingItemComposable(item: JinRiLaPingItemModel) {
    // Read during composition, since LocalContext.current can only be read there; the click
    // lambdas below capture it to open pages.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = xDp(13), start = xDp(9), end = xDp(9)),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = xDp(6))
        ) {
            // A 12-unit square cropped to a circle; the default head drawable is shown as
            // placeholder while item.avatar loads.
            AsyncImage(
                model = item.avatar,
                contentDescription = null,
                modifier = Modifier
                    .width(xDp(12))
                    .height(xDp(12))
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // Tapping does nothing unless enableUserHome is on; avatar and nickname
                        // share this handler, opening the page for item.userId with false as the
                        // last argument.
                        if (ComposeBaseApplication.enableUserHome) {
                            SPIInstance.userService.openUserPage(context, item.userId, false)
                        }
                    },
                placeholder = rememberAsyncImagePainter(
                    ContextCompat.getDrawable(context, R.mipmap.pc_default_head)
                ),
                contentScale = ContentScale.Crop
            )
            // The !! throws during composition if fontSizeCoefficient has no value; the same holds
            // for every sized text below.
            Text(
                text = item.nickname.toString(),
                fontSize = sp(11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                modifier = Modifier
                    .padding(start = xDp(4), top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        if (ComposeBaseApplication.enableUserHome) {
                            SPIInstance.userService.openUserPage(context, item.userId, false)
                        }
                    },
                color = Color(0xff7a7a7a),
                textAlign = TextAlign.Start,
            )
            // Takes all leftover width, pushing the rating label and peppers to the right end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            // The rating shows only for a non-null level above zero; null, zero or a negative
            // value leaves just avatar and name.
            item.spicyLevel?.let { count ->
                if (count > 0) {
                    Text(
                        text = "辣度",
                        fontSize = sp(11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        modifier = Modifier
                            .padding(start = xDp(4))
                            .align(Alignment.CenterVertically),
                        color = Color(0xffff3e23),
                        textAlign = TextAlign.Start,
                    )
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(xDp(2)),
                        contentPadding = PaddingValues(start = xDp(3), top = xDp(1))
                    ) {
                        // One pepper per level unit, so a level of 3 gives three 6 by 11 images
                        // spaced 2 apart. spicyLevel is read again with !!, relying on it being
                        // unchanged since the check.
                        items(item.spicyLevel!!) { index ->
                            Image(
                                painter = painterResource(id = R.mipmap.jinrilaping_lajiao_ic),//jinrilaping_lajiao_ic
                                contentDescription = "lajiao",
                                modifier = Modifier
                                    .width(xDp(6))
                                    .height(xDp(11))
                                    .align(Alignment.CenterVertically),
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Inside
                            )
                        }
                    }
                }
            }

        }
        // The 35-unit minimum height keeps a one-line comment the same height as a two-line one;
        // longer comments are cut at two lines with an ellipsis.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = xDp(35)),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = item.content.toString(),
                modifier = Modifier.fillMaxWidth().clickable {
                    // fromLaPing is set on the router before navigating; with no viewModel or
                    // router, null goes to startActivityByRouter as is.
                    val router = item.viewModel?.router
                    if (router != null) {
                        router.fromLaPing = true
                    }
                    IntentUtil.startActivityByRouter(context, router)
                },
                color = Color(0xff4a0000),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontSize = sp(14, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
            )
        }
        Spacer(modifier = Modifier.height(xDp(10)))
        Box(
            modifier = Modifier
                .background(
                    Color.White,
                    RoundedCornerShape(xDp(5))
                )
        ) {
            // With no viewModel, router or title, only the prefix shows; the leading space and
            // start padding leave room for the bar drawn next.
            Text(
                text = " 原文: ${item.viewModel?.router?.title ?: ""}",
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(9), top = xDp(9), end = xDp(7), bottom = xDp(7))
                    .defaultMinSize(minHeight = xDp(35))
                    .clickable {
                        // Opens the same router as the comment text but does not set fromLaPing
                        // itself.
                        IntentUtil.startActivityByRouter(context, item.viewModel?.router)
                    },
                color = Color(0xff999999),
            )
            // Drawn after the text in the same Box, so it overlays it as a 1.8 dp by 10 gray bar,
            // 10 from the start and 12 from the top.
            Spacer(
                modifier = Modifier
                    .padding(start = xDp(10), top = xDp(12))
                    .width(1.8.dp)
                    .height(xDp(10))
                    .background(Color(0xff999999), RoundedCornerShape(xDp(2)))
            )
        }
        Spacer(modifier = Modifier.height(xDp(6)))
        // align(Alignment.End) puts the button at the column's right edge; the 13-unit bottom
        // padding lies outside the 51 by 19 tappable area.
        Image(
            painter = painterResource(R.mipmap.jingrilaping_genping_ic),
            contentDescription = "genping",
            modifier = Modifier
                .align(Alignment.End)
                .padding(bottom = xDp(13))
                .width(xDp(51))
                .height(xDp(19))
                .clickable {
                    // The !! on item.newsId throws at tap time when the model has no news id.
                    SPIInstance.newsService.startCommentPage(
                        item.newsId!!,
                        isCombine = true,
                    )
                }
        )
    }
}
