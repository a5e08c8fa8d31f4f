/*
 * Activity that loads the intent's "url" extra in X5WebViewComposable and shows the page's
 * reported title in the action bar.
 */
package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity

/**
 * 网页页面，extra "url" 为要打开的地址
 */
class WebPageActivity : BaseComposeActivity() {
    private val webState = VocX5WebViewState()

    // 网页的标题，显示在标题栏
    val pageTitle = webState.title

    /**
     * Returns the current value of the title, which is the empty string until the page reports
     * one.
     */
    override fun getActionBarTitle() = pageTitle.value

    @Composable
    override fun content() {
        X5WebViewComposable(
            url = intent.getStringExtra("url"),
            showProgress = true,
            state = webState,
            handleBackPress = true
        )
    }
}
