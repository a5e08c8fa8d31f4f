/*
 * Runs PopupCenterWindow through three ways of closing: a back press on the dialog, a down-up
 * touch outside it, and the close callback its content receives. Each pass must hide the content
 * and raise the dismiss count by exactly one. Bumping shown after each pass changes the key, so
 * the next pass starts from a freshly composed popup.
 */
package cn.com.elrotor.composebase.composables

import android.view.MotionEvent
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class PopupCenterWindowTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun backAnOutsideTapAndTheContentsCloseEachHideItAndCallDismiss() {
        var dismissed = 0
        var shown by mutableStateOf(0)
        rule.setContent {
            key(shown) { PopupCenterWindow(dismiss = { dismissed++ }) { close -> Text("关闭", Modifier.clickable { close() }) } }
        }
        // The point -100, -100 lies outside any dialog content, so a down then up there forms an
        // outside tap on the latest dialog.
        val touch = { action: Int -> ShadowDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, action, -100f, -100f, 0)) }
        val ways = listOf(
            { ShadowDialog.getLatestDialog().onBackPressed() },
            { touch(MotionEvent.ACTION_DOWN); touch(MotionEvent.ACTION_UP) },
            { rule.onNodeWithText("关闭").performClick() }
        )
        // Order matters only for the count: pass i expects i + 1 dismiss calls in total.
        ways.forEachIndexed { i, close ->
            rule.onNodeWithText("关闭").assertExists()
            close()
            rule.waitForIdle()
            // A count of zero nodes passes whether the text was removed or never composed; the
            // message names the failing way.
            assertEquals("way $i", 0, rule.onAllNodesWithText("关闭").fetchSemanticsNodes().size)
            // A way that calls dismiss twice or not at all breaks this running total.
            assertEquals(i + 1, dismissed)
            // Changing the key recomposes a new popup for the next way.
            shown++
        }
    }
}
