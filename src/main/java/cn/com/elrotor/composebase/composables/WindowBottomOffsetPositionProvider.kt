/*
 * Places a popup at the window's bottom-right corner, whatever its anchor. It is moved down by the
 * value of getStatusBarHeight() and, when isAboveNavigationBar is set, up by the platform
 * navigation bar height from resources.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import cn.com.elrotor.composebase.ComposeBaseApplication

class WindowBottomOffsetPositionProvider(private val isAboveNavigationBar: Boolean = false) :
    PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val deltaNavigationBarHeight =
            if (isAboveNavigationBar) ComposeBaseApplication.context!!.resources.let {
                it.getDimensionPixelSize(it.getIdentifier("navigation_bar_height", "dimen", "android"))
            } else 0
        // Aligns the popup with the bottom-right corner of the window
        val dx = windowSize.width - popupContentSize.width
        // E.g. window height 2000, popup 300, status bar 60, navigation bar 100: dy = 2000 - 300 +
        // 60 - 100 = 1660.
        val dy =
            windowSize.height - popupContentSize.height + getStatusBarHeight() - deltaNavigationBarHeight
        return IntOffset(
            dx,
            dy
        )
    }
}
