/*
 * Until setVocX5WebViewStatus is called, every status callback and height report is dropped. In
 * that state URL overrides fall back to false, so the WebView loads the link itself. Besides
 * forwarding to the status, the view increments webViewPageFinishCount after each page finish and
 * webViewTouchEndCount on each finger lift or cancel. It also calls onWebViewOverScroll when a
 * horizontal scroll hits an edge.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import cn.com.elrotor.mobile.common.x5webview.utils.VocX5WebViewStatus
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * X5 网页：加载过程回调给 VocX5WebViewStatus；页面通过 js 对象 vmobile 报告内容高度。
 * useNativeBack、group 由调用方传入，此处未用到
 */
class VocX5WebView(
    context: Context,
    attrs: AttributeSet?,
    useNativeBack: Boolean,
    group: ViewGroup?
) : WebView(context, attrs) {
    private var status: VocX5WebViewStatus? = null

    init {
        settings.javaScriptEnabled = true
        // JavaScript is enabled first so the page can call this object; only methods marked
        // @JavascriptInterface are visible to scripts.
        addJavascriptInterface(object {
            @JavascriptInterface
            fun resize(height: Float) {
                // post moves the call onto the view's UI thread before it reaches status.
                post { status?.onContentHeight(height) }
            }
        }, "vmobile")
        setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                status?.onPageStarted(view)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                webViewPageFinishCount.intValue++
                status?.onPageFinished(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return status?.shouldOverrideUrlLoading(view, url) ?: false
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                status?.onReceivedError(description)
            }
        })
        setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                status?.onProgressChanged(progress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                status?.onReceivedTitle(title)
            }
        })
    }

    // 手指离开网页、横向越过边界时通知所在的页面（新闻首页据此切换栏目）
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            webViewTouchEndCount.intValue++
        }
        return super.onTouchEvent(event)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // A scrollX of 0 or less means the left edge, so true is passed there and false at the
        // right edge.
        if (clampedX) onWebViewOverScroll(scrollX <= 0)
    }

    fun setIsSupportedNestedScroll(supported: Boolean) {
        isNestedScrollingEnabled = supported
    }

    fun setVocX5WebViewStatus(status: VocX5WebViewStatus) {
        this.status = status
    }

    // 执行外部给的 js，空串不执行
    fun runScript(script: String) {
        // The script's result is ignored, since no callback is passed.
        if (script.isNotEmpty()) evaluateJavascript(script, null)
    }
}
