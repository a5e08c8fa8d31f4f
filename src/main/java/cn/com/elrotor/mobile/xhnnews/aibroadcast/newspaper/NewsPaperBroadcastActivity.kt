/*
 * Shows the newspaper broadcast screen. The title extra is read once, with a built-in fallback,
 * and the same title goes to the action bar and the composable.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity

/**
 * 报刊播报页，extra "title" 为标题
 */
class NewsPaperBroadcastActivity : BaseComposeActivity() {
    private val screenTitle by lazy { intent.getStringExtra("title") ?: "报刊播报" }

    override fun getActionBarTitle() = screenTitle

    @Composable
    override fun content() {
        NewsPaperBroadcastComposable(screenTitle)
    }
}
