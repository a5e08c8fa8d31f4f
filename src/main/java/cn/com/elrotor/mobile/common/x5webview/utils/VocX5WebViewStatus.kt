package cn.com.elrotor.mobile.common.x5webview.utils

import com.tencent.smtt.sdk.WebView

/**
 * VocX5WebView 把网页的加载过程回调给使用者
 */
interface VocX5WebViewStatus {
    // 开始加载
    fun onPageStarted(view: WebView)

    // 网页内容高度（由页面调用 vmobile.resize 传来）
    fun onContentHeight(height: Float)

    // 加载完成
    fun onPageFinished(url: String?)

    // 是否拦截要打开的地址
    fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean

    // 加载出错
    fun onReceivedError(err: String?)

    // 加载进度 0..100
    fun onProgressChanged(progress: Int)

    // 收到网页标题
    fun onReceivedTitle(title: String?)
}
