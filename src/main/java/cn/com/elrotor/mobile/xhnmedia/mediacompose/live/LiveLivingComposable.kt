/*
 * Renders a live-now module: a header with the live count, the title of the item on show, and a
 * cover carousel with a live tag, a darkening gradient and a looping hint. The carousel has
 * Int.MAX_VALUE pages, and each page number is reduced modulo dataList.size, so the title, the
 * cover and the click target all read their item from the pager. When there is more than one item,
 * an effect waits five seconds after each settle and then moves to the next page. dataList must
 * not be empty, because every lookup divides by its size.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.modifierext.parseColor
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.live.ui.living.VideoLivingActivity
import cn.com.elrotor.mobile.xhnmedia.live.views.live.LiveViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.evnedor.wxhn.newslist.home.views.newsnormal.LiveStatusComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.STATUS_LIVE
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveLivingComposable(
    data: LiveViewModel
) {
    // Starting at size × 10000 leaves room to swipe backwards and still lands on the first item.
    // With 3 items the pager opens on page 30000, and 30000 % 3 = 0; page 30004 then shows item 1.
    val pagerState = rememberPagerState(
        initialPage = data.dataList.size * 10000,
        pageCount = { Int.MAX_VALUE},
    )

    val scope = rememberCoroutineScope()
    // Opens the living list for this module from the activity in front. Nothing happens if there
    // is none.
    val openLivingVideo: () -> Unit = {
        ForegroundManager.getInstance().getCurrentActivity()?.run {
            AnkoInternals.internalStartActivity(
                this, VideoLivingActivity::class.java, arrayOf(Pair("module_id", data.module_id))
            )
        }
    }
    // Reads pagerState when tapped, not when composed, so it opens the playerPageUrl of the item
    // current at that moment, through the router with the application context.
    val openPlayerPage: () -> Unit = {
        SPIInstance.routerService.openUrl(
            ComposeBaseApplication.instance, data.dataList[pagerState.currentPage% data.dataList.size].playerPageUrl
        )
    }

    // The title is held at exactly two lines, since minLines and maxLines are both 2, so the cover
    // box below keeps its place when a shorter title rotates in.
    Column(
        modifier = Modifier.fillMaxWidth().padding(bottom = xDp(9)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MediaLiveTitleComposable(
            modifier = Modifier.padding(vertical = xDp(9)), title = "正在直播",
            liveCountText = data.countString,
            moreClick = openLivingVideo
        )

        // 标题
        Text(
            text = data.dataList[pagerState.currentPage% data.dataList.size].title,
            modifier = Modifier.fillMaxWidth().padding(bottom = xDp(5)).clickable(onClick = openPlayerPage),
            color = "#131516".parseColor(),
            fontSize = sp(16),
            lineHeight = sp(23),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
        )

        // 图片内容，并且绑定事件
        Box(
            modifier = Modifier
                .width(xDp(294))
                .height(xDp(166))
                .clip(RoundedCornerShape(xDp(3)))
        ) {

            // Each page maps its own index through the modulo, so neighbouring covers are already
            // in place while dragging. A tap on any page opens the current page's item.
            HorizontalPager(state = pagerState) { page ->
                VocAsyncImage(model = data.dataList[page% data.dataList.size].cover, modifier = Modifier
                    .fillMaxSize().noAnimateClick { openPlayerPage() }, crossfade = true)
            }

            // 直播标签
            LiveStatusComposable(STATUS_LIVE, this)

            // 底部渐变
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(60))
                    .align(Alignment.BottomStart)
                    .background(Brush.verticalGradient(listOf(Color(0x00000000), Color(0x78000000))))
            )
            // 底部 图标和内容
            Row(
                modifier = Modifier
                    .padding(xDp(9))
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The composition is null until the asset has loaded, and LottieAnimation draws
                // nothing until then.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.Asset("living.json"))

                val progress by animateLottieCompositionAsState(
                    composition = composition
                ,
                    iterations = LottieConstants.IterateForever)

               LottieAnimation(
                    composition = composition,
                    progress = { progress },
                    modifier = Modifier.size(xDp(12))
                )


                // The white text sits on the gradient Box above it, which is drawn after the pager
                // and darkens the bottom of the cover.
                Text(
                    text = "点击进入直播间",
                    modifier = Modifier.padding(start = xDp(3)),
                    color = Color.White,
                    fontSize = sp(12)
                )
            }
        }

        // 图片轮播效果实现
        if (data.dataList.size > 1) {
            // Keyed on settledPage, so the effect restarts each time the pager settles, and a
            // manual swipe also resets the five-second wait. With a single item, no auto-scroll
            // runs.
            LaunchedEffect(pagerState.settledPage) {
                // 轮播图延迟
                delay(5000)
                // Launched in the composable's scope rather than the effect's, so the scroll's
                // lifetime is tied to this composable and not to the current effect run.
                scope.launch {
                    // canScrollForward is false at the last of the Int.MAX_VALUE pages. The target
                    // then becomes page 0, which maps back to item 0.
                    val nextPage = if (pagerState.canScrollForward) pagerState.currentPage + 1 else 0
                    pagerState.animateScrollToPage(nextPage, 0f)
                }
            }
        }


    }
}
