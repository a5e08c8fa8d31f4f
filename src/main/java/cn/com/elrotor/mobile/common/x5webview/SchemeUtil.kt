/*
 * Sends non-web addresses to the scheme service and web addresses to the router service.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.content.Context
import android.net.Uri
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 打开 scheme 地址
 */
object SchemeUtil {
    @JvmStatic
    fun openScheme(url: String?) {
        // Uses the application context, not an Activity.
        SPIInstance.schemeService.openScheme(ComposeBaseApplication.context, url)
    }

    /**
     * 应用内的 scheme 地址交给 scheme 服务打开并返回 true；网页地址（http、https）返回 false
     */
    @JvmStatic
    fun handleScheme(url: String?): Boolean {
        // A null url, or one without a scheme such as a relative path, returns false.
        val scheme = Uri.parse(url ?: return false).scheme ?: return false
        if (scheme == "http" || scheme == "https") return false
        openScheme(url)
        return true
    }

    // 打开 scheme 地址，网页地址用网页页面打开
    @JvmStatic
    fun openUri(context: Context?, uri: Uri) {
        if (!handleScheme(uri.toString())) SPIInstance.routerService.openUrl(context, uri.toString())
    }
}
