package cn.com.elrotor.composebase.dimen

import android.util.DisplayMetrics
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 屏幕的显示参数
 */
fun getDisplayMetrics(): DisplayMetrics = ComposeBaseApplication.context!!.resources.displayMetrics

/**
 * 按设计稿宽度换算的dp，与xDp()相同
 */
val Int.scaledDp: Dp get() = xDp(this)
