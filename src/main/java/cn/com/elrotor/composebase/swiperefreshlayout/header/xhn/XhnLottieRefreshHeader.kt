/*
 * Draws a pull-to-refresh header: an optional remote background image, with either a refresh-count
 * banner or a Lottie animation stacked over it in one centered box. While the user drags, the
 * animation frame follows how far the pull has gone past TOP. While refreshing, the animation
 * plays on its own loop. The caller owns refreshBackgroundUrl, and an empty value shows a blank
 * placeholder of the same height.
 */
package cn.com.elrotor.composebase.swiperefreshlayout.header.xhn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.swiperefreshlayout.RefreshHeaderState
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun XhnLottieRefreshHeader(state: SwipeRefreshState, refreshBackgroundUrl:MutableState<String>) {
    // The same value sizes the animation and is subtracted from the drag offset, so the frame
    // stays at zero until the pull passes it.
    val TOP = xDp(52) //启动加载动画的距离

    // This is overwritten from isRefreshing on every recomposition, so it only mirrors the swipe
    // state.
    var playing by remember {
        mutableStateOf(false)
    }
    //悬浮中启动动画
    playing = state.isRefreshing

    val composition = rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.xhn_refresh_header))
    // With restartOnPlay false, playback resumes from the current frame instead of frame zero, and
    // Int.MAX_VALUE iterations keeps it looping.
    val animationState = animateLottieCompositionAsState(
        composition = composition.value,
        isPlaying = playing,
        restartOnPlay = false,
        iterations = Int.MAX_VALUE
    )

    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.Center) {
        // Both branches are 85 units tall, so the header height does not change when the URL
        // arrives.
        if(refreshBackgroundUrl.value.isNotEmpty()){
            AsyncImage(model = refreshBackgroundUrl.value, contentDescription = null, modifier = Modifier
                .fillMaxWidth()
                .height(xDp(85))
            )
        }else{
            // 无背景图时保留头部高度
            Column(modifier = Modifier
                .height(xDp(85))
                .fillMaxWidth(), Arrangement.Top) {

            }
        }
        // The banner replaces the animation only when the result state coincides with a count
        // above zero.
        if (state.headerState == RefreshHeaderState.ShowRefreshResult && state.refreshResultCount.invoke() >0 ) {
            Box( modifier = Modifier
                .fillMaxWidth()
                .height(xDp(85))
                .background(Color.White), contentAlignment = Alignment.Center){
                Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                    // Pushes the text 33 units down inside the 85-unit white box.
                    Spacer(modifier = Modifier
                        .height(xDp(33))
                        .width(xDp(10)))
                    Text(text = "智能推荐为您更新${state.refreshResultCount.invoke()}条新闻", modifier = Modifier.wrapContentSize(),
                        color = Color.Blue, fontSize = sp(14))
                }

            }

        }else{
            LottieAnimation(
                composition.value,
                { if(state.isSwipeInProgress){
                    //进度 下拉的距离
                    val noNegative = state.indicatorOffset - TOP
                    // Example: with an offset of 78, TOP of 52 and a max of 104 (same units), the
                    // progress is 26/52 = 0.5. Any offset below TOP clamps to 0.
                    if(noNegative.value < 0f) 0f else noNegative / (state.maxIndicatorOffset - TOP)
                }else {
                    // Outside a drag, the frame comes from the looping animation, which advances
                    // only while playing is true.
                    animationState.progress
                } },
                Modifier.size(TOP),

                )
        }

    }
}
