/*
 * Builds and shows the overlay confirmation popup with a shadowed background. Outside touches
 * don't close it, and dismissing it destroys the popup, so each show call builds a new view.
 */
package cn.com.elrotor.mobile.videoplayer

import android.content.Context
import com.lxj.xpopup.XPopup

object OverLayPermissionDialog {

    fun show(context: Context, callback: OverLayPermissionCallback) {
        val popupBuilder = XPopup.Builder(context)
        popupBuilder.isDestroyOnDismiss(true)
        popupBuilder.hasShadowBg(true)
        popupBuilder.dismissOnTouchOutside(false)
        popupBuilder.asCustom(OverLayConfirmView(context, callback)).show()
    }

    interface OverLayPermissionCallback {
        fun confirm()
        fun cancel()
    }
}
