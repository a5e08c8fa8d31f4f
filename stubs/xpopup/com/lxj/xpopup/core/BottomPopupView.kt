// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core), which no registry serves here: a
// BasePopupView shown at the bottom of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity

open class BottomPopupView(context: Context) : BasePopupView(context) {
    override fun popupGravity() = Gravity.BOTTOM
}
