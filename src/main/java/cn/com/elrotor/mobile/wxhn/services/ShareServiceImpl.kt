/*
 * Shares through the system chooser with a plain-text ACTION_SEND intent. The image, summary,
 * classID, baseRouterClassId and extra arguments are not used.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.elrotor.mobile.common.services.IShareService

/**
 * 分享：系统的分享面板，内容为标题与地址
 */
class ShareServiceImpl : IShareService {
    override fun share(
        context: Context,
        url: String?,
        title: String?,
        summary: String?,
        image: String?,
        classID: String?,
        baseRouterClassId: String?,
        extra: Any?,
        shareCallBack: () -> Unit
    ) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, listOf(title, url).filterNot { it.isNullOrEmpty() }.joinToString("\n"))
        val chooser = Intent.createChooser(send, title)
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
        // The callback runs right after the chooser is launched, not after the user picks a
        // target.
        shareCallBack()
    }
}
