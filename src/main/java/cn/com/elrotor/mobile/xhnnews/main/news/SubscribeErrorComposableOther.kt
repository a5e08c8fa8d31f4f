/*
 * Click handler that relaunches the app's launcher activity in a fresh task.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import android.content.Intent
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 栏目加载失败页的"重启应用"：重新打开应用的启动页
 */
class SubscribeErrorComposableOther : () -> Unit {
    override fun invoke() {
        val context = ComposeBaseApplication.context ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // Without a context or a launch intent it returns silently. NEW_TASK lets a non-activity
        // context start it, and CLEAR_TASK drops the existing activities first.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
    }
}
