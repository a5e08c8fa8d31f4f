/*
 * Shows the 24-hour hot broadcast screen. The title extra is read once, with a built-in fallback
 * when it is missing, and the same title goes to the action bar and the composable.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity

/**
 * 24h热闻播报页，extra "title" 为标题
 */
class Hot24HourBroadcastActivity : BaseComposeActivity() {
    private val screenTitle by lazy { intent.getStringExtra("title") ?: "24h热闻" }

    override fun getActionBarTitle() = screenTitle

    @Composable
    override fun content() {
        Hot24HourBroadcastComposable(screenTitle)
    }
}
