/*
 * Turns a live-status code into a small badge pinned to the top-end corner of the caller's Box.
 * One `when` block picks four values: a background drawable, a label, and two flags for the
 * indicators. The layout then reads those values. It draws the background stretched behind a row
 * that holds an optional looping Lottie icon, an optional green dot, and the label. The caller
 * must pass the `BoxScope` of the enclosing Box, because `align` can only be reached through it.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * 直播状态常量
 */
const val STATUS_AD = "1"
const val STATUS_LIVE = "2"
const val STATUS_REVIEW = "3"
const val STATUS_SLOW_LIVE = "4"

/**
 * 直播状态显示（Compose 版本）
 *
 * @param status 状态码 (1=直播预告, 2=直播中, 3=回顾, 4=慢直播)
 * @param boxScope 用于对齐到右上角的外层 Box 作用域
 */
@Composable
fun LiveStatusComposable(status: String?, boxScope: BoxScope) {
    // `TextUtils.isEmpty` is true for both null and "", so either one draws no badge at all.
    if (TextUtils.isEmpty(status)) return
    // These four vals are assigned once in every branch. Kotlin requires that, so a new status
    // needs a branch that sets all four.
    val bgLive: Int
    val statusText: String
    val showLottie: Boolean
    val showSlow: Boolean

    // For example, "2" selects bg_live_1, label 直播中 and the Lottie icon. An unknown code such as
    // "7" falls to `else` and looks exactly like "1".
    when (status) {
        STATUS_AD -> {
            bgLive = cn.com.elrotor.mobile.common.R.drawable.bg_live_0
            statusText = "直播预告"
            showLottie = false
            showSlow = false
        }

        STATUS_LIVE -> {
            bgLive = cn.com.elrotor.mobile.common.R.drawable.bg_live_1
            statusText = "直播中"
            showLottie = true
            showSlow = false
        }

        STATUS_REVIEW -> {
            bgLive = cn.com.elrotor.mobile.common.R.drawable.bg_live_2
            // Only this label is read from string resources. Reading `LocalContext.current` here
            // is allowed because it runs inside the composable body.
            statusText = LocalContext.current.getString(cn.com.elrotor.mobile.common.R.string.lives_review_text)
            showLottie = false
            showSlow = false
        }

        STATUS_SLOW_LIVE -> {
            bgLive = cn.com.elrotor.mobile.common.R.drawable.bg_live_3
            statusText = "慢直播"
            showLottie = false
            showSlow = true
        }

        else -> {
            bgLive = cn.com.elrotor.mobile.common.R.drawable.bg_live_0
            statusText = "直播预告"
            showLottie = false
            showSlow = false
        }
    }

    // `with(boxScope)` makes `align(Alignment.TopEnd)` available. The 8dp padding comes before
    // `align`, so the badge sits 8dp in from the corner.
    with(boxScope) {
        // This Box has no fixed size, so the Row decides it. The `matchParentSize` background does
        // not affect measuring and is stretched by `FillBounds` to the Row's size.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(xDp(8))
                .align(Alignment.TopEnd)
        ) {
            // 背景图
            AsyncImage(
                model = bgLive,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )

            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .padding(start = xDp(5), top = xDp(2), end = xDp(5), bottom = xDp(2)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                if (showLottie) {
                    // The composition loads from assets asynchronously, and `composition.value`
                    // stays null until it is ready. The state is remembered only while this branch
                    // stays composed.
                    val composition = rememberLottieComposition(
                        LottieCompositionSpec.Asset("living.json")
                    )
                    // The animation loops forever and restarts when it plays again, so the icon
                    // pulses for as long as the status stays live.
                    val progress = animateLottieCompositionAsState(
                        composition = composition.value,
                        isPlaying = true,
                        restartOnPlay = true,
                        iterations = LottieConstants.IterateForever
                    )

                    LottieAnimation(
                        composition = composition.value,
                        progress = { progress.value },
                        modifier = Modifier
                            .height(xDp(8))
                            .width(xDp(8))
                    )
                }

                // The dot is 2dp square with a 3dp spacer on each side. Together with the Text's
                // 2dp start padding, this leaves 5dp between the dot and the label.
                if (showSlow) {
                    Spacer(modifier = Modifier.width(xDp(3)))
                    Box(
                        modifier = Modifier
                            .size(xDp(2))
                            .background(color = Color(0xFF93FF45))
                            .align(Alignment.CenterVertically)
                    )
                    Spacer(modifier = Modifier.width(xDp(3)))
                }

                // The 2dp start padding applies in every state. With no indicator, the label
                // starts 5 + 2 = 7dp from the background's left edge.
                Text(
                    text = statusText,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = xDp(2)),
                    color = Color.White,
                    fontSize = sp(9),
                )
            }
        }
    }
}
