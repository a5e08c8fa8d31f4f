/*
 * Handles taps in the XiangWen home header: the logo does nothing, and the complaint button opens
 * the complaint type picker.
 */
package cn.com.elrotor.mobile.xiangwen.home

import android.content.Context
import android.content.Intent
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity

// 湘问首页头部的点击

// logo 没有要打开的页面
fun onLogoClick(context: Context) {
}

// “我要投诉”：选择投诉类型
fun onComplaintClick(context: Context) {
    context.startActivity(Intent(context, XiangWenComplaintTypeActivity::class.java))
}
