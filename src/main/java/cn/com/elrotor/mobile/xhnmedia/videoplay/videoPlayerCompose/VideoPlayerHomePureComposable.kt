/*
 * Draws a compact playback control strip with an exit label, a progress slider and a speed label
 * in one row. The caller owns the slider position and the speed as MutableState, so every change
 * made here is visible to the caller. Exit is passed back through the composableInvisibleAction
 * callback. Slider moves go to the VideoHomePlayer singleton: it is notified on each drag step and
 * told to seek only when the drag ends. Tapping the speed label steps through a fixed list of four
 * rates.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.utils.FontSizeUtil

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VideoPlayerHomePureComposable(
    sliderPosition: MutableState<Float>,
    speed: MutableState<Float>,
    composableInvisibleAction: () -> Unit
) {
    // These are the rates the speed label cycles through, in order. A tap moves to the next entry
    // and wraps from 2.0 back to 0.5.
    val speedData = floatArrayOf(
        0.5f, 1.0f, 1.5f, 2.0f
    )
    // The index of the current speed is found again on every recomposition by an exact float match
    // against speedData. If speed.value holds a rate that is not in the list, the index stays 0,
    // so the next tap jumps to 1.0.
    var speedIndex = 0
    for (i in 0 until speedData.size) {
        if (speed.value == speedData[i]) {
            speedIndex = i
        }
    }
    Box(
        modifier = Modifier
            .fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        // The row is aligned to the bottom of the full-width Box. It holds the exit label, then
        // the slider (weight 1f takes whatever width is left), then a speed label fixed at 30
        // wide. Both labels scale their font by FontSizeUtil.fontSizeCoefficient, which must be
        // non-null when this composes because the !! throws otherwise.
        Row(
            Modifier
                .fillMaxHeight()
                .padding(xDp(15))
                .align(Alignment.BottomCenter),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            //退出
            Text(
                "退出",
                modifier = Modifier
                    .clip(RoundedCornerShape(xDp(2)))
                    .background(Color(0x80333333))
                    .padding(horizontal = xDp(5), vertical = xDp(3))
                    .noAnimateClick { composableInvisibleAction() },
                fontSize = sp(10, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                color = Color(0xFFCACACA))

            // The slider works on a 0 to 1000 scale. onValueChange writes the shared state and
            // calls onProgressDragging on every step, while seekTo runs once in
            // onValueChangeFinished with the position truncated to an Int, so a release at 437.8
            // seeks to 437.
            Slider(
                value = sliderPosition.value,
                onValueChange = {
                    sliderPosition.value = it
                    VideoHomePlayer.getInstance().onProgressDragging()
                },
                enabled = true,
                valueRange = 0f..1000f,
                modifier = Modifier
                    .weight(1f)
                    .height(xDp(10)),
                onValueChangeFinished = {
                    VideoHomePlayer.getInstance().seekTo(sliderPosition.value.toInt());
                },
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color(0x8FF6F6F6),
                    inactiveTrackColor = Color(0xFF4A413D),
                    disabledActiveTrackColor = Color(0x8FF6F6F6),
                    disabledInactiveTrackColor = Color(0xFF4A413D)
                ),
                thumb = {
                    Box(
                        Modifier
                            .size(xDp(10))
                            .clip(CircleShape)
                            .background(Color.White)
                    )
                }
            )

            // The speed label shows the value as, for example, "1.5x". A tap increments the
            // captured speedIndex and writes the wrapped entry; the state write recomposes, which
            // recomputes the index. At 1.5 the index is 2, so a tap gives 2.0; at 2.0 the index is
            // 3, and 4 % 4 = 0 gives 0.5.
            Row(
                modifier = Modifier
                    .padding(end = xDp(1))
                    .width(xDp(30)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // 倍速
                Text(
                    "${speed.value}x",
                    modifier = Modifier
                        .width(xDp(30))
                        .align(Alignment.CenterVertically)
                        .noAnimateClick(onClick = {
                            speedIndex += 1
                            speed.value = speedData[speedIndex % speedData.size]
                        }),
                    fontSize = sp(11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                    color = Color(0xFFFFFFFF)
                )
            }
        }
    }
}
