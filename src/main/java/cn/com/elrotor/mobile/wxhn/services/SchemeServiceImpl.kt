/*
 * openScheme hands the URL to the system as an ACTION_VIEW intent. It returns early for a null
 * context or a null or empty URL.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.com.elrotor.mobile.common.services.ISchemeService

/**
 * 用系统的 ACTION_VIEW 打开 scheme 地址；没有能打开它的应用时不打开
 */
class SchemeServiceImpl : ISchemeService {
    override fun openScheme(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        // FLAG_ACTIVITY_NEW_TASK is always added because the context may not be an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // ActivityNotFoundException is caught with no action, so the caller gets no signal
            // when no app handles the scheme.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
