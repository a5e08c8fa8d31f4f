package cn.com.elrotor.composebase.dimen

/**
 * 屏幕宽度与设计稿宽度之比
 */
fun getXScale(): Float = xScale
