package com.tencent.smtt.sdk

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet

/**
 * Stand-in for the TBS (X5) SDK's com.tencent.smtt.sdk.WebView: the real one downloads its browser
 * core and reports to its own servers at run time. This is android.webkit.WebView; the SDK's
 * client types get their callbacks with this view.
 */
open class WebView(context: Context, attrs: AttributeSet?) : android.webkit.WebView(context, attrs) {

    fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(object : android.webkit.WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
                client.onPageStarted(this@WebView, url, favicon)
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                client.onPageFinished(this@WebView, url)
            }

            @Deprecated("the SDK's form")
            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
                return client.shouldOverrideUrlLoading(this@WebView, url)
            }

            @Deprecated("the SDK's form")
            override fun onReceivedError(view: android.webkit.WebView, errorCode: Int, description: String?, failingUrl: String?) {
                client.onReceivedError(this@WebView, errorCode, description, failingUrl)
            }
        })
    }

    fun setWebChromeClient(client: WebChromeClient) {
        super.setWebChromeClient(object : android.webkit.WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                client.onProgressChanged(this@WebView, newProgress)
            }

            override fun onReceivedTitle(view: android.webkit.WebView, title: String?) {
                client.onReceivedTitle(this@WebView, title)
            }
        })
    }
}
