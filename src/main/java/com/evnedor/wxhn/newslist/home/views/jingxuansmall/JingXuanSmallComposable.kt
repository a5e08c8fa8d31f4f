/*
 * Shows a titled section with a "更多" link, a horizontal row of cards and a thin divider strip
 * below it. Each card shows an image with a video-time overlay and a title. When the view model's
 * isAutoScroll is set, the row claims Int.MAX_VALUE items, starts in the middle, and maps each
 * index back into itemList by modulo, so it can move forward almost without end. A LaunchedEffect
 * keyed on the row's press and drag state and on the outer list's scroll status starts the
 * recursive autoScroll extension, which keeps stepping until the effect restarts or a user scroll
 * cancels it.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuansmall

import android.text.TextUtils
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.withInfiniteAnimationFrameMillis
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.x5webview.SchemeUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.jingxuan.VideoTimeComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoColletionUtil
import kotlinx.coroutines.launch

/**
 * Reads the title, the click targets (moreUrl, the collection fields, router), itemList,
 * isAutoScroll and the outer list's scroll status from item, and never writes back to it.
 */
@Composable
fun JingXuanSmallComposable(item: JingXuanSmallViewModel) {
    // This context is used for router navigation only; the moreUrl branch opens URLs with the
    // application context instead.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // Starting at Int.MAX_VALUE / 2 (1073741823) leaves room to scroll both ways, but the first
    // card need not be itemList[0]: with 5 items, 1073741823 % 5 = 3, so the row opens on
    // itemList[3].
    val newsListState = rememberLazyListState(
        initialFirstVisibleItemIndex = if (item.isAutoScroll) Int.MAX_VALUE / 2 else 0
    )
    // Both flags come from the row's own interaction source, so they are true only while the user
    // presses or drags this row; they are keys of the auto-scroll effect below.
    val isPressed by newsListState.interactionSource
        .collectIsPressedAsState()
    val isDragged by newsListState.interactionSource
        .collectIsDraggedAsState()
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = xDp(10))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = xDp(13), end = xDp(13), bottom = xDp(10)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AsyncImage(
                    model = R.mipmap.icon_title,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .size(xDp(7)),
                )

                Text(
                    text = item.title.toString(),
                    modifier = Modifier.weight(1f),
                    color = Color.Black,
                    fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                    fontWeight = FontWeight.Bold
                )
                // The weighted title takes all free width, which pushes this "更多" link to the
                // row's right end.
                Row(modifier = Modifier
                    .clickable {
                    // The click targets are tried in a fixed order: a non-empty moreUrl wins even
                    // if collection_id is also set, and router is used only when both are empty.
                    if (!TextUtils.isEmpty(item.moreUrl)) {
                        // The URL goes to the router service only when handleScheme returns false,
                        // so a URL that handleScheme accepts is never opened twice.
                        if (!SchemeUtil.handleScheme(item.moreUrl)) {
                            SPIInstance.routerService.openUrl(
                                ComposeBaseApplication.context,
                                item.moreUrl
                            )
                        }
                    } else if (!TextUtils.isEmpty(item.collection_id)) {
                        //视频合辑
                        VideoColletionUtil.openCollection(
                            item.collection_id,
                            item.collection_title,
                            item.collection_url
                        )
                    } else {
                        IntentUtil.startActivityByRouter(context, item.router)
                    }

                }, verticalAlignment = Alignment.CenterVertically, ) {
                    Text(
                        text = "更多",
                        color = Color(0xFF545454),
                        fontSize = sp(12)

                    )
                    AsyncImage(
                        model = R.mipmap.icon_live_arrow,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = xDp(3))
                            .width(xDp(4))
                            .height(xDp(7))
                    )
                }
            }
            // The LazyRow and its auto-scroll effect exist only for a non-empty itemList, which
            // also keeps the modulo below from dividing by zero.
            item.itemList.let {
                if (it.isNotEmpty()) {
                    // The content padding insets the first and last cards by 13, matching the
                    // header row, while spacedBy adds 4 between neighbouring cards only.
                    LazyRow(
                        modifier = Modifier,
                        state = newsListState,
                        contentPadding = PaddingValues(start = xDp(13), end = xDp(13)),//左右边距
                        horizontalArrangement = Arrangement.spacedBy(xDp(4))//横轴之间的间距
                    ) {
                        // Without auto-scroll the count is the real size, so the row ends at the
                        // last item; with it, the count is effectively endless.
                        items(if (item.isAutoScroll) Int.MAX_VALUE else item.itemList.size) {
                            // Indices wrap around the real list: with 3 items, index 7 shows
                            // itemList[1]; without auto-scroll the index is always below the size,
                            // so it maps to itself.
                            val listItem = item.itemList[it % item.itemList.size]
                            Column(
                                modifier = Modifier
                                    .width(xDp(137))
                                    .background(Color(0xFFF7F8FB))
                                    .clip(RoundedCornerShape(xDp(2)))
                                    .clickable {
                                        // Each card captures its own listItem, so a tap opens that
                                        // card's router target and not the section's.
                                        IntentUtil.startActivityByRouter(context, listItem.router)
                                    }
                            ) {
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .height(xDp(90))) {
                                    VocAsyncImage(
                                        model = listItem.picUrl,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .fillMaxSize(),
                                        contentScale = ContentScale.Crop,
                                        crossfade = true,
                                        pictureSize = PICTURE_SIZE.SMALL
                                    )
                                    //视频时间
                                    VideoTimeComposable(
                                        modifier = Modifier
                                            .padding(xDp(4))
                                            .clip(RoundedCornerShape(xDp(2)))
                                            .background(Color(0x33000000))
                                            .padding(horizontal = xDp(5), vertical = xDp(3))
                                            .align(Alignment.BottomEnd),
                                        viewModel = listItem
                                    )
                                }
                                // The title gets the card's Column scope and a minimum height of
                                // 36, so cards with one-line and two-line titles keep the same
                                // height.
                                NewsCommonTitleComposable(
                                    viewModel = listItem,
                                    baseSize = 13,
                                    maxLines = 2,
                                    defaultColor = Color(0xFF131516),
                                    modifier = Modifier
                                        .padding(xDp(4))
                                        .defaultMinSize(minHeight = xDp(36)),
                                    columnScope = this
                                )
                            }
                        }
                    }

                    // 未按下、未拖动且外层列表不在滚动时，开始自动滚动
                    LaunchedEffect(isPressed, isDragged, item.isListScrollInProgress.value) {
                        // Each run keeps scrolling step after step in the effect's own scope, so
                        // it stops when the press flag, the drag flag or the outer list's scroll
                        // status changes and the effect runs again.
                        if (item.isAutoScroll && !isPressed && !isDragged && item.isListScrollInProgress.value != ListScrollStatus.SCROLLING) {
                            launch {
                                // The scroll acts on the same newsListState that the LazyRow is
                                // given, so the row itself moves.
                                newsListState.autoScroll()
                            }
                        }
                    }
                }
            }
        }
        // This divider strip sits outside the padded column, so it spans the full width below the
        // section.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height( xDp(3))
                .background(Color(0xFFF9FAF9))
        )
    }
}

/**
 * Scrolls 36 px over 600 ms by default, again and again. UserInput priority means a later scroll of
 * equal or higher priority, such as a user drag, cancels it.
 */
tailrec suspend fun ScrollableState.autoScroll(
    animationSpec: AnimationSpec<Float> = tween(600, easing = LinearEasing)
) {
    // value holds the last animated value, so scrollBy gets only the change since the previous
    // frame; with frames at 10, 25 and 36 it scrolls 10, 15 and 11, which sums to 36.
    var value = 0f
    // If a scroll of equal or higher priority starts, this call is cancelled. The cancellation
    // leaves autoScroll as an exception, so the repeat call below is never reached.
    scroll(MutatePriority.UserInput) {
        // The animation ends at 36, so each step moves the list 36 px in total, whatever the
        // animationSpec.
        animate(0f, 36f, 0f, animationSpec) { currentValue, _ ->
            // 动画值从0开始累计，每次只滚动与上一次的差值
            scrollBy(currentValue - value)
            // value is a local that is reset to 0 on every call, so each step's deltas start again
            // from zero.
            value = currentValue
        }
    }
    // The steps never end by themselves, so the next one waits for a frame as an infinite animation.
    withInfiniteAnimationFrameMillis { }
    // Because the function is tailrec, repeating here does not grow the stack, however many steps
    // run; the loop ends only through cancellation.
    autoScroll(animationSpec)
}
