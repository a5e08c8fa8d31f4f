package cn.com.elrotor.mobile.common.x5webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity

/**
 * 网页页面，extra "url" 为要打开的地址
 */
class WebPageActivity : BaseComposeActivity() {
    // 网页的标题，显示在标题栏
    val pageTitle = mutableStateOf("")

    override fun getActionBarTitle() = pageTitle.value

    @Composable
    override fun content() {
    }
}
