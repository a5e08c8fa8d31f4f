package cn.com.elrotor.mobile.videoplayer

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import cn.com.elrotor.mobile.video.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Built only in code; layout inflation cannot create it without a (Context, AttributeSet)
 * constructor.
 */
@SuppressLint("ViewConstructor")
class OverLayConfirmView(context: Context, var callBack: OverLayPermissionDialog.OverLayPermissionCallback) :
    CenterPopupView(context) {

    private fun onConfirmClick(view: View) {
        // Callback runs before I() here and in onCancelClick.
        callBack.confirm()
        I()
    }

    private fun onCancelClick(view: View) {
        callBack.cancel()
        I()
    }

    override fun W() {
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
