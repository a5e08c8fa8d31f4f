// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry serves here: the
// popup's content view, shown in a plain Android Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Shows itself inside a plain Android Dialog. The first show() inflates getImplLayoutId() and
 * calls onCreate() once, then builds the dialog from the flags set by the Builder. Later calls
 * reuse that dialog unless dismiss() dropped it while destroyOnDismiss was set.
 */
open class BasePopupView(context: Context) : FrameLayout(context) {
    internal var autoOpenSoftInput = false
    internal var destroyOnDismiss = false
    internal var hasShadowBg = true
    internal var dismissOnTouchOutside = true
    private var dialog: Dialog? = null
    private var created = false

    // 弹窗内容的布局
    protected open fun getImplLayoutId(): Int = 0

    // 布局放入后、第一次显示前调用
    protected open fun onCreate() {
    }

    // 弹窗在屏幕上的位置
    internal open fun popupGravity() = Gravity.CENTER

    open fun show(): BasePopupView {
        if (dialog?.isShowing == true) return this
        if (!created) {
            created = true
            if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
        }
        val shown = dialog ?: Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setOnDismissListener { onDismiss() }
            (this@BasePopupView.parent as? ViewGroup)?.removeView(this@BasePopupView)
            setContentView(this@BasePopupView)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setGravity(popupGravity())
                if (!hasShadowBg) clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                if (autoOpenSoftInput) setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
            setCanceledOnTouchOutside(dismissOnTouchOutside)
        }
        dialog = shown
        shown.show()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
        if (destroyOnDismiss) dialog = null
    }

    // 弹窗关闭后调用
    protected open fun onDismiss() {
    }

    // 弹窗的内容（getImplLayoutId 的布局）
    val popupContentView: View get() = getChildAt(0)
}
