/*
 * Screen and app measurements for layouts, plus a low-RAM check. The methods that take no context
 * use ComposeBaseApplication.context and throw if it is null.
 */
package cn.com.elrotor.mobile.common.utils

import android.app.ActivityManager
import android.content.Context
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.xScale
import cn.com.elrotor.mobile.common.R

object Tools {
    /**
     * 状态栏高度（像素），取不到时为 0
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // Looks up the system status_bar_height dimension by name; an id of 0 means it isn't
        // defined.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * 应用的版本号，取不到时为空
     */
    @JvmStatic
    fun getVersionName(): String {
        val context = ComposeBaseApplication.context!!
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * 标题栏的高度（dp）：状态栏加 41 高的标题行
     */
    @JvmStatic
    fun getHeaderHeight(context: Context): Int {
        val resources = context.resources
        // Pixels are divided by density: a 72 px status bar plus a 123 px row at density 3 gives
        // 65 dp.
        return ((getStatusBarHeight(context) + resources.getDimension(R.dimen.x41)) / resources.displayMetrics.density).toInt()
    }

    /**
     * 列表顶部大图的宽（像素）：屏幕宽
     */
    @JvmStatic
    fun getLayoutWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * 列表顶部大图的高（像素）：设计稿中高 180
     */
    @JvmStatic
    fun getLayoutHeight(context: Context): Int = (180 * xScale).toInt()

    /**
     * 不播放列表中的视频：低内存设备
     */
    @JvmStatic
    fun isVideoDisabled(): Boolean =
        (ComposeBaseApplication.context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
