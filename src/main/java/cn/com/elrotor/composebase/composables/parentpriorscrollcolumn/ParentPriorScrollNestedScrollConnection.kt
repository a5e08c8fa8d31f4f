/*
 * Lets the parent ScrollState take upward drags (negative y) before the child does, until it
 * cannot scroll forward; the child gets the rest.
 */
package cn.com.elrotor.composebase.composables.parentpriorscrollcolumn

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import kotlinx.coroutines.CoroutineScope

/**
 * 向上滑动时父布局先滚动（先收起头部），剩余的距离再交给子列表
 */
class ParentPriorScrollNestedScrollConnection(
    private val scroll: ScrollState,
    private val scope: CoroutineScope
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Downward drags, and any drag once the parent is fully scrolled, go entirely to the
        // child.
        if (available.y >= 0 || !scroll.canScrollForward) {
            return Offset.Zero
        }
        // dispatchRawDelta 返回父布局实际滚动的距离
        val consumed = scroll.dispatchRawDelta(-available.y)
        // The sign flips because scroll offsets grow as content moves up: a drag of y=-30 scrolls
        // the parent +30 and reports -30 consumed.
        return Offset(0f, -consumed)
    }
}
