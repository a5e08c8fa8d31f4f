/*
 * Checks PopupBottomWindow in one Compose test: its content is placed so its right and bottom
 * edges meet the host's visible window frame, with the status bar height added to the bottom. It
 * also checks that a dim layer covers the host and that an outside touch dismisses only while
 * cancelable is true. For the dim layer, white's red channel of 255 under a layer of sixty percent
 * black reads 255 × 0.4 = 102, with 2 allowed either way. cancelable is a state, so one popup is
 * switched between the two cases instead of building a second one.
 */
package cn.com.elrotor.composebase.composables

import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.actionbar.colorAt
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PopupBottomWindowTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun theContentShowsAtTheBottomOverTheDimAndATapOutsideDismissesOnlyWhenCancelable() {
        var dismissed = 0
        val cancelable = mutableStateOf(false)
        rule.setContent {
            Box(Modifier.fillMaxSize().background(androidx.compose.ui.graphics.Color.White).testTag("host")) {
                PopupBottomWindow(dismiss = { dismissed++ }, cancelable = cancelable.value) { Text("底部内容") }
            }
        }
        // 弹出窗口贴在窗口的右下角（状态栏高度另加）
        val content = rule.onNodeWithText("底部内容").fetchSemanticsNode()
        // The content's compose view sits inside the popup's own view, whose WindowManager layout
        // params hold the popup position.
        val popup = (content.root as ViewRootForTest).view.parent as View
        val params = popup.layoutParams as WindowManager.LayoutParams
        val window = Rect().also { (rule.onNodeWithTag("host").fetchSemanticsNode().root as ViewRootForTest).view.getWindowVisibleDisplayFrame(it) }
        // x plus the content width equal to the frame width means the content's right edge lies on
        // the frame's right edge.
        assertEquals(window.width(), params.x + content.size.width)
        assertEquals(window.height() + getStatusBarHeight(), params.y + content.size.height)
        // 背后是六成黑的遮罩
        assertEquals(102f, Color.red(rule.onNodeWithTag("host").colorAt()).toFloat(), 2f)

        // Sends one ACTION_OUTSIDE event at the origin straight to the popup view, which is how a
        // tap outside its window arrives.
        val outside = { popup.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0)) }
        outside()
        // With cancelable false the outside touch is ignored: the content stays and dismiss is not
        // called.
        rule.onNodeWithText("底部内容").assertExists()
        cancelable.value = true
        // Lets the new cancelable value reach the popup before the second touch; otherwise the old
        // false could still apply.
        rule.waitForIdle()
        outside()
        rule.onNodeWithText("底部内容").assertDoesNotExist()
        // dismissed counts calls, so exactly one also proves the first touch did not dismiss.
        assertEquals(1, dismissed)
        // After dismissal the dim layer is gone and the host reads back pure white.
        assertEquals(Color.WHITE, rule.onNodeWithTag("host").colorAt())
    }
}
