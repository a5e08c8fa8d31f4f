/*
 * Implements the complaint-detail service by launching the XiangWen detail page, with the given
 * values as extras and is_complaint set to true.
 */
package cn.com.elrotor.mobile.xiangwen

import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.xiangwen.XiangWenService
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity

/**
 * 投诉详情在湘问详情页中打开
 */
class XiangWenServiceImpl : XiangWenService {
    override fun startComplaintDetail(url: String?, id: String?, title: String?, type: String) {
        // This is the application context, not an activity, so Android requires the NEW_TASK flag
        // added below; if no context is set, the call returns without doing anything.
        val context = ComposeBaseApplication.context ?: return
        context.startActivity(
            Intent(context, XiangWenDetailActivity::class.java)
                .putExtra("id", id)
                .putExtra("type", type)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("is_complaint", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
