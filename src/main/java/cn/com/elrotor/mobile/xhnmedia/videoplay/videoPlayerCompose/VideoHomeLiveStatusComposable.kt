/*
 * Draws a small status badge in the top-right corner of a caller's Box for a video item. A status
 * code string picks a background drawable, a label, and whether a looping Lottie indicator or a
 * small green square goes before the text. The composable takes the parent's BoxScope so it can
 * apply align(TopEnd) from outside that scope. The badge sizes itself to its row content, and the
 * background image stretches to fill it.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

//1.直播预告 2.直播中 3.回看 4.慢直播
const val STATUS_PREVIEW = "1"

/**
 * Codes are compared as strings, so a numeric status must be passed in its text form, for example
 * "2" and not 2.
 */
const val STATUS_LIVE = "2"

const val STATUS_REVIEW = "3"

const val STATUS_SLOW_LIVE = "4"

/**
 *
 * 直播预告、直播中、慢直播、回看标签
 */
@Composable
fun VideoHomeLiveStatusComposable(status: String?, boxScope: BoxScope) {
    // TextUtils.isEmpty is true for both null and "", so neither case draws anything; any other
    // non-empty value, including an unknown code, reaches the when below.
    if (!TextUtils.isEmpty(status)) {
        // These defaults are always overwritten because the when has an else branch; the two flags
        // choose which optional leading element the row draws.
        var backgroundRes = 0
        var txtStr = ""
        var isShowLottie = false
        var isShowSlow = false
        when (status) {
            STATUS_LIVE -> {
                backgroundRes = R.drawable.bg_live_1
                txtStr = "直播中"
                isShowLottie = true
            }
            STATUS_REVIEW -> {
                backgroundRes = R.drawable.bg_live_2
                // Only the review label comes from string resources through LocalContext; the
                // other three labels are fixed text.
                txtStr = LocalContext.current.getString(R.string.lives_review_text)
            }
            STATUS_SLOW_LIVE -> {
                backgroundRes = R.drawable.bg_live_3
                txtStr = "慢直播"
                isShowSlow = true
            }
            else -> {
                backgroundRes = R.drawable.bg_live_0
                txtStr = "直播预告"
            }
        }
        // with(boxScope) makes the parent's BoxScope the receiver, so align is available here and
        // places the badge in the parent's top-right corner.
        Box(
            modifier = with(boxScope) {
                Modifier.wrapContentWidth().wrapContentHeight().align(Alignment.TopEnd)
            }
        ) {
            //图片资源
            AsyncImage(
                model = backgroundRes,
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // The row's padding (5 units horizontal, 2 units vertical) sets the badge size,
            // because the background image only matches the Box's size and does not measure
            // itself.
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .wrapContentWidth()
                    .padding(
                        start = xDp(5),
                        top = xDp(2),
                        end = xDp(5),
                        bottom = xDp(2)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //1.直播预告 2.直播中 3.回看 4.慢直播
                if (isShowLottie) {
                    // The composition is loaded from the app's assets by file name, and its value
                    // stays null until the file has been parsed.
                    val lottieCompositionResultLive =
                        rememberLottieComposition(LottieCompositionSpec.Asset("living.json"))
                    // With isPlaying set to true and IterateForever, the indicator loops for as
                    // long as the badge stays in composition.
                    val progressLive by animateLottieCompositionAsState(
                        composition = lottieCompositionResultLive.value,
                        isPlaying = true,
                        restartOnPlay = true,
                        iterations = LottieConstants.IterateForever
                    )
                    LottieAnimation(
                        modifier = Modifier.height(xDp(8)).width(xDp(8)),
                        composition = lottieCompositionResultLive.value,
                        progress = { progressLive }
                    )
                }
                // A 3-unit spacer on each side places the 2-unit green square between the badge
                // edge and the label.
                if (isShowSlow) {
                    Spacer(modifier = Modifier.width(xDp(3)))
                    Box(
                        modifier = Modifier
                            .size(xDp(2))
                            .background(Color(0xFF93FF45))
                            .align(Alignment.CenterVertically)
                    )
                    Spacer(modifier = Modifier.width(xDp(3)))
                }
                // The start padding of 2 keeps the label clear of any indicator; for preview and
                // review it adds to the row's padding, giving 7 units before the text.
                Text(
                    text = txtStr,
                    modifier = Modifier.wrapContentSize().padding(start = xDp(2)),
                    color = Color.White,
                    fontSize = sp(9)
                )
            }
        }
    }

}
