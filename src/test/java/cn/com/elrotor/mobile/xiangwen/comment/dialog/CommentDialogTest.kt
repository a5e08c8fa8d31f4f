/*
 * Checks CommentDialog shown over a plain ComponentActivity. The hint is prefixed to the sent
 * text. Empty input and input over 500 characters are refused with a toast while the dialog stays
 * open, exactly 500 characters goes through, and the close button dismisses without sending. A
 * send and a close each leave a named Monitor event. open() launches the activity, runs the show
 * call on it, and idles the main looper so the dialog exists before ShadowDialog.getLatestDialog()
 * returns it. tap() idles again so work posted by click handlers has run before the assertions.
 */
package cn.com.elrotor.mobile.xiangwen.comment.dialog

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xiangwen.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class CommentDialogTest {
    /**
     * Holds every content the callback receives, in order. The tests compare the whole list, so an
     * extra or duplicate send fails them.
     */
    private val comments = ArrayList<String>()
    private val callback = object : ICommentCallback {
        override fun onComment(content: String) {
            comments.add(content)
        }
    }

    // 在页面上打开评论弹窗，返回弹窗
    private fun open(show: (ComponentActivity) -> Unit): Dialog {
        val scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario.onActivity(show)
        shadowOf(Looper.getMainLooper()).idle()
        // The latest dialog is the one just shown, because each open() shows exactly one.
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.input() = findViewById<EditText>(R.id.edit_id_ask_business_listener)

    private fun Dialog.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theCommentWithItsHintGoesToTheCallback() {
        val dialog = open { CommentDialog.showWithHint(it, callback, "回复张三：") }
        assertTrue(dialog.isShowing)
        assertEquals("回复张三：", dialog.input().hint)
        dialog.input().setText("已经处理好了")
        dialog.tap(R.id.btn_sbd_ok)
        // The sent text is the hint followed directly by the typed text, with nothing between
        // them.
        assertEquals(listOf("回复张三：已经处理好了"), comments)
        assertFalse(dialog.isShowing)
        // Recent events are pairs whose first element is the event name. Only the newest one is
        // checked.
        assertEquals("comment_page_publish", Monitor.getInstance().getRecentEvents().last().first)
    }

    @Test
    fun emptyAndOver500CharactersAreRejectedAndCloseSendsNothing() {
        val dialog = open { CommentDialog.show(it, callback) }
        assertEquals("留下你的评论...", dialog.input().hint)
        dialog.tap(R.id.btn_sbd_ok)
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast())
        // 501 characters is one over the limit, and the 500 on the later setText is the largest
        // accepted length.
        dialog.input().setText("字".repeat(501))
        dialog.tap(R.id.btn_sbd_ok)
        assertEquals("请输入500字以内的评论", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        assertTrue(comments.isEmpty())
        dialog.input().setText("字".repeat(500))
        dialog.tap(R.id.btn_sbd_ok)
        assertEquals(listOf("字".repeat(500)), comments)

        // Opens a second dialog on a new activity. comments still holds the single earlier send,
        // so a size of 1 after closing proves the close sent nothing.
        val closing = open { CommentDialog.show(it, callback) }
        closing.input().setText("不发了")
        closing.tap(R.id.iv_sbd_close)
        assertFalse(closing.isShowing)
        assertEquals(1, comments.size)
        assertEquals("comment_page_off", Monitor.getInstance().getRecentEvents().last().first)
    }
}
