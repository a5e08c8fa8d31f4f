/*
 * Reads period once from the intent, defaulting to 1. The title falls back to the morning default
 * for period 1 and to the evening default for any other value. Both the title and the period go to
 * the composable.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.morning

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity

/**
 * 早安、晚安播报页：extra "period" 为 1（早安，默认）或 2（晚安），"title" 为标题
 */
class GoodMorningBroadcastActivity : BaseComposeActivity() {
    private val period by lazy { intent.getIntExtra("period", 1) }
    private val screenTitle by lazy { intent.getStringExtra("title") ?: if (period == 1) "早安湖南" else "晚安湖南" }

    override fun getActionBarTitle() = screenTitle

    @Composable
    override fun content() {
        GoodMorningBroadcastComposable(screenTitle, period)
    }
}
