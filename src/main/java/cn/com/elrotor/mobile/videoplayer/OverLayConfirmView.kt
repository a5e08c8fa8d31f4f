/*
 * Shows a centered popup asking the user to allow drawing over other apps. onCreate hooks its two
 * buttons to handlers that report the choice to the caller's callback and then close the popup.
 * Confirm also opens the overlay settings screen for this app's package.
 */
package cn.com.elrotor.mobile.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import cn.com.elrotor.mobile.video.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class OverLayConfirmView(context: Context, var callBack: OverLayPermissionDialog.OverLayPermissionCallback) :
    CenterPopupView(context) {

    private fun onConfirmClick(view: View) {
        // 打开系统的悬浮窗权限设置；回调在关闭弹窗之前，onCancelClick 相同
        context.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))
        callBack.confirm()
        dismiss()
    }

    private fun onCancelClick(view: View) {
        callBack.cancel()
        dismiss()
    }

    /**
     * Both buttons must exist in the layout from getImplLayoutId; a missing id makes
     * setOnClickListener fail on a null view.
     */
    override fun onCreate() {
        popupContentView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            onConfirmClick(it)
        }
        popupContentView.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            onCancelClick(it)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.overlay_confirm_view_layout
    }
}
