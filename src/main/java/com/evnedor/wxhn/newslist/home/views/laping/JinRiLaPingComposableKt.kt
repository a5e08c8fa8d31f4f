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
import cn.com.elrotor.composebase.dimen.spWithOffset
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R

@ExperimentalFoundationApi
@Composable
fun JinRiLaPingComposable(item: JinRiLaPingComposableModel) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Practically endless paging; pages wrap around the item list
    val pagerState = rememberPagerState(pageCount = { Int.MAX_VALUE })
    // Read once per composition and used as the modulus in the page lambda; only meaningful while
    // items is non-empty.
    val count = item.items.size

    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
                .padding(start = 13.xDp(), top = 10.xDp(), end = 13.xDp(), bottom = 10.xDp()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.laping_circle_im),
                contentDescription = "今日辣评",
                modifier = Modifier
                    .width(7.xDp())
                    .height(9.xDp())
                    .padding(top = 2.xDp())
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(4.xDp()))
            Image(
                painter = painterResource(id = R.mipmap.laping_title_im),
                contentDescription = "今日辣评title",
                modifier = Modifier
                    .width(65.xDp())
                    .height(21.xDp())
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "更多",
                color = Color(0xFF545554),
                fontSize = 12.spWithOffset(FontSizeUtil.fontSizeOffset.value!!.toInt()),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable { }
            )
            Spacer(
                modifier = Modifier
                    .width(3.xDp())
                    .clickable { })
            Image(
                painter = painterResource(id = R.mipmap.right_arrow_gray),
                contentDescription = "arrow",
                modifier = Modifier
                    .width(4.xDp())
                    .align(Alignment.CenterVertically)
                    .clickable { }
            )
        }
        // This guard also protects the page % count below from dividing by zero when the list is
        // empty.
        if (item.items.isNotEmpty())
            // The end padding is wider than the start so the next card peeks in: 39 - 13 spacing
            // leaves 26 xDp of the following page visible.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(
                    start = 13.xDp(),
                    end = 39.xDp()
                ),
                pageSpacing = 13.xDp(),
                modifier = Modifier
                    .background(Color(0xFFF9FAF9))
            ) { page ->
                val realPage = page % count
                val model = item.items[realPage]
                Column(
                    modifier = Modifier
                        .background(Color(0xFFF9FAF9))
                        .clickable {
                            // Tapping anywhere on the card opens the original article with the
                            // fromLaPing flag set.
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
                                shape = RoundedCornerShape(5.xDp())
                            )
                    ) {
                        // Box children are drawn in order, so this quote mark sits behind the item
                        // content that follows.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_jrlp_yinhao),
                            contentDescription = "今日辣评avatar",
                            modifier = Modifier
                                .padding(top = 30.xDp())
                                .width(22.xDp())
                                .height(24.xDp())
                        )
                        JinRiLaPingItemComposable(item = model)
                    }
                }
                LaunchedEffect(pagerState.x()) {
                }
            }
        Spacer(
            modifier = Modifier
                .height(10.xDp())
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        )
    }
}

@ExperimentalFoundationApi
@Composable
fun JinRiLaPingItemComposable(item: JinRiLaPingItemModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 9.xDp(), top = 13.xDp(), end = 9.xDp())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 6.xDp())
        ) {
            // Both the avatar and the nickname open the author's page, and only when the user page
            // is enabled.
            VocAsyncImage(
                item.avatar,
                null,
                Modifier
                    .width(12.xDp())
                    .height(12.xDp())
                    .clip(CircleShape)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        requireLogin(context, item)
                    },
                contentScale = ContentScale.Crop,
                placeholderRes = R.mipmap.pc_default_head,
                usePlaceholder = true,
                pictureSize = PICTURE_SIZE.MIDDLE
            )
            Text(
                text = item.nickname.toString(),
                color = Color(0xFF7A7A7A),
                fontSize = 11.spWithOffset(FontSizeUtil.fontSizeOffset.value!!.toInt()),
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .padding(start = 4.xDp(), top = 0.dp, end = 0.dp, bottom = 0.dp)
                    .align(Alignment.CenterVertically)
                    .clickable {
                        requireLogin(context, item)
                    }
            )
            Spacer(modifier = Modifier.weight(1f))
            // A null or non-positive spicyLevel hides both the label and the pepper row.
            item.spicyLevel?.takeIf {
                it > 0
            }?.let {
                Text(
                    text = "辣度",
                    color = Color(0xFFFF3E23),
                    fontSize = 11.spWithOffset(FontSizeUtil.fontSizeOffset.value!!.toInt()),
                    textAlign = TextAlign.Start,
                    modifier = Modifier
                        .padding(start = 4.xDp())
                        .align(Alignment.CenterVertically)
                )
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(2.xDp()),
                    contentPadding = PaddingValues(
                        start = 3.xDp(),
                        top = 1.xDp(),
                    )
                ) {
                    // Reached only when spicyLevel was positive; one pepper per level, e.g. 3
                    // draws three icons.
                    items(item.spicyLevel!!) {
                        Image(
                            painter = painterResource(id = R.mipmap.jinrilaping_lajiao_ic),
                            contentDescription = "lajiao",
                            modifier = Modifier
                                .width(6.xDp())
                                .height(11.xDp())
                                .align(Alignment.CenterVertically),
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Inside
                        )
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 35.xDp()),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = item.content.toString(),
                color = Color(0xFF4A0000),
                fontSize = 14.spWithOffset(FontSizeUtil.fontSizeOffset.value!!.toInt()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping the comment text opens the same destination as tapping the whole
                        // card.
                        openDetail(context, item)
                    }
            )
        }
        Spacer(modifier = Modifier.height(10.xDp()))
        Box(
            modifier = Modifier
                .background(
                    color = Color(0xFFFFFFFF),
                    shape = RoundedCornerShape(5.xDp())
                )
        ) {
            Text(
                text = item.originalNews?.router?.title?.let {
                    " 原文: $it"
                } ?: "",
                color = Color(0xFF999999),
                fontSize = 13.spWithOffset(FontSizeUtil.fontSizeOffset.value!!.toInt()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 9.xDp(), top = 9.xDp(), bottom = 7.xDp())
                    .defaultMinSize(minHeight = 35.xDp())
                    .clickable {
                        // Opens the original article without setting fromLaPing, unlike the card
                        // tap.
                        openNews(context, item)
                    }
            )
            // Small vertical bar in front of the original-article title
            Spacer(
                modifier = Modifier
                    .padding(start = 10.xDp(), top = 12.xDp())
                    .width(1.8.dp)
                    .height(10.xDp())
                    .background(Color(0xFF999999), RoundedCornerShape(2.xDp()))
            )
        }
        Spacer(modifier = Modifier.height(6.xDp()))
        // Aligned to the end of the Column, so the button sits at the right edge of the card.
        Image(
            painter = painterResource(id = R.mipmap.jingrilaping_genping_ic),
            contentDescription = "genping",
            modifier = Modifier
                .align(Alignment.End)
                .padding(bottom = 13.xDp())
                .width(51.xDp())
                .height(19.xDp())
                .clickable {
                    // Throws if newsId is null; opens the news detail with the comment section
                    // requested.
                    SPIInstance.newsService.startNewsDetail(item.newsId!!, openComment = true)
                }
        )
    }
}

/**
 * Does not check login state: it only opens the author's user page, and only when userPageEnabled
 * is true; otherwise the tap does nothing.
 */
private fun requireLogin(context: Context, item: JinRiLaPingItemModel) {
    if (ComposeBaseApplication.userPageEnabled) {
        VocServiceLoader.load(ILoginService::class.java)
            .openUserPage(
                context,
                item.userInfo,
                false
            )
    }
}

private fun openDetail(context: Context, item: JinRiLaPingItemModel) {
    // Sets fromLaPing on the router returned by getRouter before starting it. When originalNews or
    // its router is null, null is passed to startActivity.
    IntentUtil.startActivity(context, item.originalNews?.getRouter()?.apply {
        fromLaPing = true
    })
}

private fun openNews(context: Context, item: JinRiLaPingItemModel) {
    IntentUtil.startActivity(context, item.originalNews?.getRouter())
}
