/*
 * Renders a home-list section: a header row with two title images and a trailing text-and-arrow
 * link, then a horizontal pager of cards when the model has entries, then a bottom spacer.
 * JinRiLaPingComposable maps each pager page onto one entry and hands it to
 * JinRiLaPingItemComposable, which lays out the author, spicy level, content, source-article title
 * and a comment button. Taps go through three private helpers: openUserPage, openDetail and
 * openNews. The genping image calls the news service directly. Every text size reads
 * FontSizeUtil.fontSizeCoefficient, which must hold a value whenever these composables run.
 */
package com.evnedor.wxhn.newslist.home.views.laping

import android.content.Context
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R

/**
 * Shows the entries in item.items as pager cards. An empty list leaves only the header row and the
 * bottom spacer.
 */
@ExperimentalFoundationApi
@Composable
fun JinRiLaPingComposable(item: JinRiLaPingComposableModel) {
    // Captured during composition so the click lambdas, which run later outside composition, can
    // pass it to the open helpers.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Practically endless paging; pages wrap around the item list
    val pagerState = rememberPagerState(pageCount = { Int.MAX_VALUE })
    // Read once per composition and used as the modulus for each page. For example, with 3 entries
    // page 7 shows entry 1, because 7 % 3 = 1.
    val count = item.items.size

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
                .padding(start = xDp(13), top = xDp(10), end = xDp(13), bottom = xDp(10)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.laping_circle_im),
                contentDescription = "今日辣评",
                modifier = Modifier
                    .width(xDp(7))
                    .height(xDp(9))
                    .padding(top = xDp(2))
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(xDp(4)))
            Image(
                painter = painterResource(id = R.mipmap.laping_title_im),
                contentDescription = "今日辣评title",
                modifier = Modifier
                    .width(xDp(65))
                    .height(xDp(21))
                    .align(Alignment.CenterVertically)
            )
            // Takes the remaining width, so the text link and the arrow sit at the right end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            // Size comes from sp with the global coefficient converted to Int. The !! requires
            // that coefficient to be set before this row composes.
            Text(
                text = "更多",
                color = Color(0xFF545554),
                fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable { }
            )
            Spacer(
                modifier = Modifier
                    .width(xDp(3))
                    .clickable { })
            Image(
                painter = painterResource(id = R.mipmap.right_arrow_gray),
                contentDescription = "arrow",
                modifier = Modifier
                    .width(xDp(4))
                    .align(Alignment.CenterVertically)
                    .clickable { }
            )
        }
        // This guard keeps page % count below from dividing by zero when there are no entries.
        if (item.items.isNotEmpty())
            // The end padding is wider than the start padding, so part of the next card shows
            // beside the current one. The state keeps the default initial page 0, so the first
            // card shown is entry 0.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(
                    start = xDp(13),
                    end = xDp(39)
                ),
                pageSpacing = xDp(13),
                modifier = Modifier
                    .background(Color(0xFFF9FAF9))
            ) { page ->
                val realPage = page % count
                // realPage always falls in 0 until count, because count is positive under the
                // guard.
                val model = item.items[realPage]
                // A tap anywhere on the card that no inner clickable takes opens the detail for
                // this entry.
                Column(
                    modifier = Modifier
                        .background(Color(0xFFF9FAF9))
                        .clickable {
                            openDetail(context, model)
                        }
                ) {
                    Box(
                        modifier = Modifier
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(
                                        Color(0xFFFFF4EE),
                                        Color(0xFFFFFFFF),
                                    )
                                ),
                                shape = RoundedCornerShape(xDp(5))
                            )
                    ) {
                        // The quote icon sits at the Box's top-left. The item content, drawn next
                        // in the same Box, is layered over it.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_jrlp_yinhao),
                            contentDescription = "今日辣评avatar",
                            modifier = Modifier
                                .padding(top = xDp(30))
                                .width(xDp(22))
                                .height(xDp(24))
                        )
                        JinRiLaPingItemComposable(item = model)
                    }
                }
                LaunchedEffect(pagerState.currentPage) {
                }
            }
        Spacer(
            modifier = Modifier
                .height(xDp(10))
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        )
    }
}

/**
 * Lays out one entry as four stacked parts: the author row, the content text, the source-title box
 * and the comment button aligned to the end. The avatar and nickname open the user page, the
 * content opens the detail with fromLaPing set, and the title opens the router unchanged.
 */
@ExperimentalFoundationApi
@Composable
fun JinRiLaPingItemComposable(item: JinRiLaPingItemModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = xDp(9), top = xDp(13), end = xDp(9))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = xDp(6))
        ) {
            VocAsyncImage(
                item.avatar,
                null,
                Modifier
                    .width(xDp(12))
                    .height(xDp(12))
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        openUserPage(context, item)
                    },
                contentScale = ContentScale.Crop,
                showPlaceholder = true,
                pictureSize = PICTURE_SIZE.MIDDLE
            )
            // Kotlin's toString on a null nickname yields the text "null". The same applies to
            // content below.
            Text(
                text = item.nickname.toString(),
                color = Color(0xFF7A7A7A),
                fontSize = sp(11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .padding(start = xDp(4), top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        openUserPage(context, item)
                    }
            )
            Spacer(modifier = Modifier.weight(1f))
            // The label and chili icons appear only for a non-null spicyLevel above 0. A level of
            // 3 gives three icons, while null, 0 or a negative value shows nothing.
            item.spicyLevel?.takeIf {
                it > 0
            }?.let {
                Text(
                    text = "辣度",
                    color = Color(0xFFFF3E23),
                    fontSize = sp(11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .padding(start = xDp(4))
                        .align(Alignment.CenterVertically)
                )
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(xDp(2)),
                    contentPadding = PaddingValues(
                        start = xDp(3),
                        top = xDp(1),
                    )
                ) {
                    // items(count) emits one icon per level. The !! reads the property again,
                    // which the takeIf check above already found to be positive.
                    items(item.spicyLevel!!) {
                        Image(
                            painter = painterResource(id = R.mipmap.jinrilaping_lajiao_ic),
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
        // Reserves at least xDp(35) of height even for one-line content. Text longer than two
        // lines ends in an ellipsis.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = xDp(35)),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = item.content.toString(),
                color = Color(0xFF4A0000),
                fontSize = sp(14, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        openDetail(context, item)
                    }
            )
        }
        Spacer(modifier = Modifier.height(xDp(10)))
        // Box stacks its children in order, so the bar Spacer declared after the Text is drawn on
        // top of the text's left padding.
        Box(
            modifier = Modifier
                .background(
                    color = Color(0xFFFFFFFF),
                    shape = RoundedCornerShape(xDp(5))
                )
        ) {
            // Shows the router title after a leading space and the 原文: prefix. When viewModel,
            // router or title is null it shows an empty string, and the box still keeps its
            // padding and minimum height.
            Text(
                text = item.viewModel?.router?.title?.let {
                    " 原文: $it"
                } ?: "",
                color = Color(0xFF999999),
                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(9), top = xDp(9), bottom = xDp(7))
                    .defaultMinSize(minHeight = xDp(35))
                    .clickable {
                        openNews(context, item)
                    }
            )
            // Small vertical bar in front of the original-article title
            Spacer(
                modifier = Modifier
                    .padding(start = xDp(10), top = xDp(12))
                    .width(1.8.dp)
                    .height(xDp(10))
                    .background(Color(0xFF999999), RoundedCornerShape(xDp(2)))
            )
        }
        Spacer(modifier = Modifier.height(xDp(6)))
        // Aligned to the Column's end. The bottom padding comes before the size and clickable
        // modifiers, so it lies outside the 51-by-19 tap area.
        Image(
            painter = painterResource(id = R.mipmap.jingrilaping_genping_ic),
            contentDescription = "genping",
            modifier = Modifier
                .align(Alignment.End)
                .padding(bottom = xDp(13))
                .width(xDp(51))
                .height(xDp(19))
                .clickable {
                    // Opens the news detail straight at the comments through the news service.
                    // This requires newsId to be non-null.
                    SPIInstance.newsService.startNewsDetail(item.newsId!!, openComment = true)
                }
        )
    }
}

/**
 * Opens the author's user page, only when enableUserHome is true; otherwise the tap does
 * nothing.
 */
private fun openUserPage(context: Context, item: JinRiLaPingItemModel) {
    if (ComposeBaseApplication.enableUserHome) {
        // The login service is looked up through VocServiceLoader on each tap. It receives
        // item.userId, with false as the third argument.
        VocServiceLoader.load(ILoginService::class.java)
            .openUserPage(
                context,
                item.userId,
                false
            )
    }
}

/**
 * Used by both the whole card and the content text, so either tap starts the same router with the
 * flag set.
 */
private fun openDetail(context: Context, item: JinRiLaPingItemModel) {
    // Sets fromLaPing on the router returned by getRouter before starting it. When viewModel is
    // null, null is passed to startActivity.
    IntentUtil.startActivityByRouter(context, item.viewModel?.router?.apply {
        fromLaPing = true
    })
}

/**
 * Unlike openDetail, this passes the router as it is, without setting fromLaPing. A null viewModel
 * or router also reaches startActivityByRouter as null.
 */
private fun openNews(context: Context, item: JinRiLaPingItemModel) {
    IntentUtil.startActivityByRouter(context, item.viewModel?.router)
}
