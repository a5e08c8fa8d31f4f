package cn.com.elrotor.mobile.videoplayer

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.PopupInfo

object OverLayPermissionDialog {

    fun show(context: Context, callback: OverLayPermissionCallback) {
        val popupBuilder = XPopup.Builder(context)
        val popupInfo: PopupInfo = popupBuilder.a
        popupInfo.H = true
        popupInfo.e = true
        popupInfo.c = false
        // A new confirm view is made on every call, so each popup reports to its own callback.
        popupBuilder.asCustom(OverLayConfirmView(context, callback)).Z()
    }

    interface OverLayPermissionCallback {
        fun confirm()
        fun cancel()
    }
}
