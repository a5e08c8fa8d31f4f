/*
 * Keeps one shared dialog; dismissing closes it if set and clears the reference.
 */
package cn.com.elrotor.loginutil

import android.app.Dialog

object LoginUtil {
    // 正在显示的等待框
    @JvmStatic
    var customDialog: Dialog? = null

    @JvmStatic
    fun dismissCustomDialog() {
        customDialog?.dismiss()
        customDialog = null
    }
}
