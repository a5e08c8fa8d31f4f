/*
 * Shows a short toast, falling back to the application context. It returns quietly when no context
 * is available or the message is null or empty.
 */
package cn.com.elrotor.mobile.base.widget

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import cn.com.elrotor.composebase.ComposeBaseApplication

/**
 * 短提示；不传 context 时用应用的 context，空消息不提示
 */
object MyToast {
    @JvmStatic
    fun show(context: Context? = null, msg: String?) {
        val ctx = context ?: ComposeBaseApplication.context ?: return
        if (TextUtils.isEmpty(msg)) return
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
    }
}
