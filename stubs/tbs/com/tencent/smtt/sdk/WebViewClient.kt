package com.tencent.smtt.sdk

import android.graphics.Bitmap

/**
 * Stand-in for the TBS (X5) SDK's com.tencent.smtt.sdk.WebViewClient: the callbacks the app
 * overrides, handed on by the stand-in WebView.
 */
open class WebViewClient {
    open fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {}

    open fun onPageFinished(view: WebView, url: String?) {}

    open fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    open fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {}
}
