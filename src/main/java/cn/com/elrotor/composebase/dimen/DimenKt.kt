/*
 * Scales sizes from a fixed portrait design of 320 by 480 units to the real screen, whose pixel
 * size is read once at first use of these top-level values. xScale and yScale are device pixels
 * per design unit; x, y and sp multiply a design number by them, then px2dp turns the pixels into
 * dp or sp, while xPx and yPx stop at pixels.
 */
package cn.com.elrotor.composebase.dimen

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication

//思路：设备宽度 / 设计稿宽度 =  xScale ; @composable方法 组件宽度 * xScale = 屏幕实际宽度
// 定死竖屏，320与480为设计稿的宽高，通过Compose的Dp实现像素自适应
var screenWidthPx: Int = ComposeBaseApplication.instance?.screenBounds()?.width() ?: 1080
var screenHeightPx: Int = ComposeBaseApplication.instance?.screenBounds()?.height() ?: 1872
/**
 * With the 1080 fallback width, xScale is 3.375, so x(100) gives 337 px, about 112.3 dp at density
 * 3.
 */
var xScale = screenWidthPx.toFloat() / 320
@JvmField
var yScale = screenHeightPx.toFloat() / 480

@Composable
fun dpToPx(dp: Dp) = with(LocalDensity.current) { dp.toPx() }

@Composable
fun pxToDp(px: Int) = with(LocalDensity.current) { px.toDp() }

@Composable
fun x(number: Int) = px2dp((number.toFloat() * xScale).toInt()).dp

@Composable
fun xPx(number: Int) = (number.toFloat() * xScale).toInt()

@Composable
fun y(number: Int) = px2dp((number.toFloat() * yScale).toInt()).dp

@Composable
fun yPx(number: Int) = (number.toFloat() * yScale).toInt()

/**
 * sp只按x轴进行转换
 */
@Composable
fun sp(number: Int) = with(LocalDensity.current) {
    // Text size uses the width ratio only.
    px2dp((screenWidthPx.toFloat() / 320 * number).toInt()).dp.toSp()
}

/**
 * 适配宽度时让字体 变大或变小多少sp
 */
@Composable
fun sp(number: Int, offset: Int) = with(LocalDensity.current) {
    (px2dp((screenWidthPx.toFloat() / 320 * number).toInt()) + px2dp(offset)).dp.toSp()
}

/**
 * 一个px的dp值
 */
@Composable
fun get1PxDp() = (1f / dpToPx(1.dp)).dp

/**
 * 按设计稿宽度换算的dp，与x()相同，可在非Composable处调用
 */
fun xDp(number: Int): Dp = px2dp((number.toFloat() * xScale).toInt()).dp

/**
 * 像素转dp
 */
fun px2dp(px: Int): Float {
    // Without an application instance, density is 1 and pixels pass through unchanged.
    val density = ComposeBaseApplication.instance?.resources?.displayMetrics?.density ?: 1f
    return px / density
}
