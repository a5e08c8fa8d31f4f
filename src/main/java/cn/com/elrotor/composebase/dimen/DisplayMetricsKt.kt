package cn.com.elrotor.composebase.dimen

import android.util.DisplayMetrics
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 屏幕的显示参数
 */
fun getDisplayMetrics(): DisplayMetrics = ComposeBaseApplication.context!!.resources.displayMetrics
