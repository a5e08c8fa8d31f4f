/*
 * Renders one topic card: a cover image filling a fixed-size box, with a bottom overlay holding an
 * auto-advancing one-line comment ticker, the title with an article count, and a horizontal row of
 * article thumbnails, followed by a thin divider strip. All data comes from the
 * ThemeContentViewModel passed in. Taps on the card or on a thumbnail pass that entry's router
 * value to SPIInstance.routerService. The ticker's LazyListState is shared by the per-row scaling
 * in graphicsLayer and by a LaunchedEffect that keeps calling autoScroll, the extension at the end
 * of the file, which animates a fixed 36-pixel scroll step.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import kotlin.math.abs
import kotlinx.coroutines.delay

/*
专题视图
 */
@Composable
fun ThemeContentComposable(
    item: ThemeContentViewModel,
) {
    // Captured here for the thumbnail click handlers. The card-level click below uses
    // ComposeBaseApplication.context instead.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxWidth()
    ) {
        // Outer box supplies the horizontal and vertical margin around the fixed-size card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = xDp(13), vertical = xDp(8))
        ) {
            // Card of fixed 294 by 306 size. Its image and overlay stack inside it, and a tap
            // anywhere not consumed by a thumbnail navigates with item.router.
            Box(
                Modifier
                    .height(xDp(306))
                    .width(xDp(294))
                    .clickable(onClick = {
                        SPIInstance.routerService.navigate(ComposeBaseApplication.context, item.router)
                    })
                    .fillMaxSize()
                    .background(Color.Gray)
                    .clip(RoundedCornerShape(xDp(3)))
            ) {
                // FillBounds stretches the cover to exactly the card's size whatever its aspect
                // ratio, so there is no empty margin behind the overlay.
                VocAsyncImage(
                    item.imageUrl,
                    null,
                    Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // Declared after the image, so it draws on top of it. BottomCenter alignment pins
                // the ticker, title and thumbnails to the card's lower edge.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = xDp(9))
                        .align(Alignment.BottomCenter)
                ) {
                    // With no comments, the ticker and its scrolling effect are skipped entirely.
                    // This also keeps the modulo at the item lookup from dividing by zero.
                    if (item.comments.isNotEmpty()) {
                        // Remembered only while comments exist. The same state object drives both
                        // the scale calculation and autoScroll, so they see the same scroll
                        // position.
                        val listState = rememberLazyListState()
                        // Fixed 62 height shows a small window of rows. User scrolling is off, so
                        // only autoScroll moves it.
                        LazyColumn(
                            modifier = Modifier
                                .padding(horizontal = xDp(9))
                                .height(xDp(62)),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(xDp(4)),
                            userScrollEnabled = false
                        ) {
                            // 循环展示评论
                            items(Int.MAX_VALUE) {
                                // Int.MAX_VALUE items with index modulo size make the list
                                // effectively endless. For example, with 3 comments, index 7 shows
                                // comments[1], so the ticker wraps around without resetting.
                                val data = item.comments[it % item.comments.size]
                                // The lambda reads layoutInfo, so the scale is recomputed as rows
                                // move during scrolling without recomposing the row content.
                                Box(Modifier.graphicsLayer {
                                    val pageOffset = listState.layoutInfo.normalizedItemPosition(it)
                                    // Only horizontal scale changes. An offset of 0 keeps full
                                    // width (1.0), and an offset of ±1 shrinks to 0.3. Offsets
                                    // beyond about 1.43 would give a negative scale.
                                    scaleX = 1 - abs(pageOffset) * 0.7f

                                }) {
                                    // Pill-shaped chip: the clip radius of 9 is half the 18
                                    // height, and the translucent black backing keeps white text
                                    // readable over the image.
                                    Box(
                                        Modifier
                                            .height(xDp(18))
                                            .clip(RoundedCornerShape(xDp(9)))
                                            .background(Color(0x1A000000))
                                            .padding(horizontal = xDp(6))

                                    ) {
                                        Text(
                                            text = data.Content,
                                            Modifier.align(Alignment.CenterStart),
                                            color = Color(0xE6FFFFFF),
                                            fontSize = sp(10),
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                            }
                        }

                        // Keyed on Unit, this starts once when the comment list enters
                        // composition and then scrolls on every 3 seconds until the list leaves it.
                        // A later change to the comments does not start it again.
                        LaunchedEffect(Unit) {
                            // Each pass waits for the scroll animation (600 ms by default) and
                            // then 3000 ms more, so a new step starts roughly every 3.6 seconds.
                            while (true) {
                                listState.autoScroll()
                                delay(3000)
                            }
                        }
                    }
                    // The title takes weight 1f, so it fills whatever width is left after the
                    // count and arrow, which stay at the trailing end.
                    Row(
                        Modifier
                            .padding(
                                start = xDp(9),
                                top = xDp(4),
                                end = xDp(9),
                                bottom = xDp(10)
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A null title renders as an empty string and still occupies the row.
                        Text(
                            text = item.title ?: "",
                            Modifier.weight(1f),
                            color = Color.White,
                            fontSize = sp(15),
                            fontWeight = FontWeight.Bold,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis

                        )
                        Row(
                            modifier = Modifier.padding(start = xDp(2)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Shows the article count followed by the suffix character.
                            Text("${item.newsCount}篇", color = Color(0xCCFFFFFF), fontSize = sp(10))
                            VocAsyncImage(
                                R.mipmap.ic_theme_arrow,
                                null,
                                Modifier
                                    .padding(start = xDp(3))
                                    .size(width = xDp(4), height = xDp(8))
                            )
                        }
                    }
                    // With an empty newsList, no thumbnail row is composed, and the overlay ends
                    // with the title row.
                    if (item.newsList.isNotEmpty())
                        LazyRow(
                            state = rememberLazyListState(),
                            contentPadding = PaddingValues(horizontal = xDp(9)),
                            horizontalArrangement = Arrangement.spacedBy(xDp(7))
                        ) {
                            // Each thumbnail is 111 wide and navigates with its own model.router
                            // using the composition context captured above.
                            items(item.newsList) { model ->
                                Column(
                                    Modifier
                                        .width(xDp(111))
                                        .clickable(onClick = {
                                            SPIInstance.routerService.navigate(context, model.router)
                                        })
                                ) {
                                    // The 1-unit border followed by 1-unit padding insets the
                                    // image so the border stays visible around it. Crop fills the
                                    // box without distortion.
                                    Box(
                                        Modifier
                                            .fillMaxWidth()
                                            .height(xDp(73))
                                            .border(
                                                xDp(1),
                                                Color(0x4DFFFFFF),
                                                RoundedCornerShape(xDp(3))
                                            )
                                            .padding(xDp(1))
                                    ) {
                                        // Clipping to the same corner radius as the border keeps
                                        // the image corners from covering the rounded border.
                                        VocAsyncImage(
                                            model.imageUrl,
                                            null,
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .clip(RoundedCornerShape(xDp(3))),
                                            contentScale = ContentScale.Crop,
                                        )
                                    }
                                    // Each thumbnail caption is limited to two lines, with an
                                    // ellipsis when longer.
                                    Text(
                                        text = model.title.toString(),
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(start = xDp(3), top = xDp(5), end = xDp(3)),
                                        color = Color.White,
                                        fontSize = sp(13),
                                        lineHeight = sp(17),
                                        maxLines = 2,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }
                        }
                }
            }
        }
        // Thin light-colored strip under each card, acting as a separator from the next item.
        Box(
            Modifier
                .fillMaxWidth()
                .height(xDp(3))
                .background(Color(0xFFF9FAF9))
        )
    }
}

// 以不可被用户打断的方式滚动36像素
suspend fun ScrollableState.autoScroll(
    animationSpec: AnimationSpec<Float> = tween(
        durationMillis = 600,
        easing = LinearEasing
    )
) {
    // Tracks the last absolute animated value so each frame scrolls only by the increment. For
    // example, frames at 12 then 30 scroll by 12 then 18, summing to exactly 36 at the end.
    var previousValue = 0f
    // PreventUserInput priority means a drag cannot cancel this scroll while it runs. Any
    // lower-priority scroll already in progress is cancelled first.
    scroll(MutatePriority.PreventUserInput) {
        // Animates from 0 to 36 with the given spec. By default this is linear over 600 ms, giving
        // a steady rather than eased step.
        animate(
            0f,
            36f,
            animationSpec = animationSpec,
        ) { value, _ ->
            scrollBy(value - previousValue)
            // Must update after scrollBy so the next frame's delta is measured from the value just
            // applied.
            previousValue = value
        }
    }
}
