package cn.com.elrotor.mobile.common.utils

import android.content.Context

object Tools {
    /**
     * 状态栏高度（像素），取不到时为 0
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
