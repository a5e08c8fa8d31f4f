// Stand-in for XPopup (com.lxj.xpopup), which no registry serves here: XPopup.Builder with the
// switches the app sets, handing the popup view to BasePopupView (a plain Android Dialog).
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {
    class Builder(private val context: Context) {
        private var autoOpenSoftInput = false
        private var destroyOnDismiss = false
        private var hasShadowBg = true
        private var dismissOnTouchOutside = true

        // 显示时弹出输入法
        fun autoOpenSoftInput(value: Boolean) = apply { autoOpenSoftInput = value }

        // 关闭后释放弹窗
        fun isDestroyOnDismiss(value: Boolean) = apply { destroyOnDismiss = value }

        // 弹窗后面是否有半透明背景
        fun hasShadowBg(value: Boolean) = apply { hasShadowBg = value }

        // 点击弹窗外是否关闭
        fun dismissOnTouchOutside(value: Boolean) = apply { dismissOnTouchOutside = value }

        fun asCustom(popupView: BasePopupView): BasePopupView = popupView.also {
            it.autoOpenSoftInput = autoOpenSoftInput
            it.destroyOnDismiss = destroyOnDismiss
            it.hasShadowBg = hasShadowBg
            it.dismissOnTouchOutside = dismissOnTouchOutside
        }
    }
}
