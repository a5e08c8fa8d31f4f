package com.tencent.smtt.sdk

/**
 * Stand-in for the TBS (X5) SDK's com.tencent.smtt.sdk.WebChromeClient: the callbacks the app
 * overrides, handed on by the stand-in WebView.
 */
open class WebChromeClient {
    open fun onProgressChanged(view: WebView, newProgress: Int) {}

    open fun onReceivedTitle(view: WebView, title: String?) {}
}
