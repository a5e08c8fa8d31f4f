package cn.com.elrotor.composebase.composables.vocbottomsheet

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lets the bottom sheet take vertical drag scrolls of its nested content:
 * upward drags before the content, downward drags after it.
 */
class SheetNestedScrollConnection(private val state: BottomSheetState, val scope: CoroutineScope) :
    NestedScrollConnection {
    var scrollStartValue: BottomSheetValue? = null

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Recorded at every scroll step so onPreFling knows which state the sheet was in when
        // scrolling began.
        scrollStartValue = state.currentValue
        return if (source == NestedScrollSource.Drag && available.y < 0) {
            settleSheet(available)
        } else Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return if (source == NestedScrollSource.Drag && available.y > 0) {
            settleSheet(available)
        } else Offset.Zero

    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        // Settle the sheet if it has been moved and is not animating.
        if (!state.isAnimationRunning && state.offset != 0f)
            state.settle()

        // onPreFling returns the velocity it consumes. A gesture that began Expanded and did not
        // end Peeked passes the whole fling to the content; any other gesture takes all of it, so
        // the content does not fling.
        return if (scrollStartValue == BottomSheetValue.Expanded && state.currentValue != BottomSheetValue.Peeked) {
            Velocity.Zero
        } else {
            available
        }
    }

    fun settleSheet(available: Offset): Offset {
        val previousValue = state.offset
        // The scroll is taken only while the offset stays at zero or above. For example, offset 10
        // with y -15 gives -5, so the content scrolls instead. The drag runs later in a coroutine.
        return if (previousValue + available.y >= 0) {
            // Scroll the sheet first
            scope.launch { state.performDrag(available.y) }
            // And consume the scroll to disable scrolling of the content.
            Offset(0f, available.y)
        } else {
            Offset.Zero
        }
    }
}
