/*
 * Shows a web page for a XiangWen detail, loading the url extra and using the title extra as the
 * action bar title.
 */
package cn.com.elrotor.mobile.xiangwen.detail

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.x5webview.X5WebViewComposable

/**
 * 湘问详情（投诉或记者行动）：打开 extra "url"，标题为 "title"；另有 "id"、"type" 和 "is_complaint"（投诉为 true）
 */
class XiangWenDetailActivity : BaseComposeActivity() {
    /**
     * A missing title extra gives an empty title.
     */
    override fun getActionBarTitle() = intent.getStringExtra("title") ?: ""

    @Composable
    override fun content() {
        X5WebViewComposable(url = intent.getStringExtra("url"), showProgress = true, handleBackPress = true)
    }
}
