package com.tencent.smtt.sdk

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage

/**
 * Stand-in for the TBS (X5) SDK's com.tencent.smtt.sdk.QbSdk: clears the web views' cache and
 * storage, and the cookies when asked, with android.webkit.
 */
object QbSdk {
    @JvmStatic
    fun clearAllWebViewCache(context: Context, clearCookie: Boolean) {
        android.webkit.WebView(context).apply { clearCache(true) }.destroy()
        WebStorage.getInstance().deleteAllData()
        if (clearCookie) CookieManager.getInstance().removeAllCookies(null)
    }
}
