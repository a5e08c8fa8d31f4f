/*
 * Drives SheetNestedScrollConnection by hand against a BottomSheetState peeked at offset 200,
 * calling its nested scroll callbacks as a scrolling child would. Upward drags are taken before
 * the content, downward ones only from what the content leaves, and a release settles the sheet
 * and consumes the fling unless the gesture began with the sheet expanded. fling launches
 * onPreFling in the captured scope and waits for idle before returning what the connection
 * consumed.
 */
package cn.com.elrotor.composebase.composables.vocbottomsheet

import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Velocity
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SheetNestedScrollConnectionTest {
    @get:Rule
    val rule = createComposeRule()

    private val drag = NestedScrollSource.UserInput

    @Test
    fun theSheetTakesDragsUpBeforeAndDownAfterTheContentAndSettlesOnTheFling() {
        lateinit var scope: CoroutineScope
        // The scope is taken from the composition and shared by the connection and the fling
        // helper.
        rule.setContent { scope = rememberCoroutineScope() }
        val state = BottomSheetState(peekOffset = 200f)
        val sheet = SheetNestedScrollConnection(state, scope)
        // Always flings upward at -900 and returns the velocity the sheet kept.
        fun fling(): Velocity {
            var left = Velocity.Zero
            scope.launch { left = sheet.onPreFling(Velocity(0f, -900f)) }
            rule.waitForIdle()
            return left
        }

        // 向上拖：先于内容交给弹层；向下拖：内容之后剩下的交给弹层；越过顶部的不取
        assertEquals(Offset(0f, -30f), sheet.onPreScroll(Offset(0f, -30f), drag))
        assertEquals(Offset.Zero, sheet.onPreScroll(Offset(0f, 20f), drag))
        assertEquals(Offset(0f, 20f), sheet.onPostScroll(Offset.Zero, Offset(0f, 20f), drag))
        assertEquals(Offset.Zero, sheet.onPostScroll(Offset.Zero, Offset(0f, -20f), drag))
        // From 190 a drag of -500 would pass the top, and none of it is taken, not even the part
        // that fits, so the offset stays 190.
        assertEquals(Offset.Zero, sheet.onPreScroll(Offset(0f, -500f), drag))
        rule.waitForIdle()
        assertEquals(190f, state.offset)
        // 松手：弹层停到近的一边，拿走整个 fling
        assertEquals(Velocity(0f, -900f), fling())
        assertEquals(BottomSheetValue.Peeked to 200f, state.currentValue to state.offset)

        // 拖到展开后再开始的手势：弹层不动，fling 留给内容
        sheet.onPreScroll(Offset(0f, -195f), drag)
        rule.waitForIdle()
        fling()
        assertEquals(BottomSheetValue.Expanded, state.currentValue)
        // A gesture that starts while expanded leaves the sheet alone and returns zero, so both
        // the drag and the fling go to the content.
        assertEquals(Offset.Zero, sheet.onPreScroll(Offset(0f, -10f), drag))
        assertEquals(Velocity.Zero, fling())
    }
}
