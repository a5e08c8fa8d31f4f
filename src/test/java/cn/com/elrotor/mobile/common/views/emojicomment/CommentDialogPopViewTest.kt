/*
 * Exercises the comment sheet opened from a video card's comment count: input filtering, the emoji
 * and GIF panel, the kept draft and the request sent to the server. The card is reached through
 * Compose, but the sheet is a Dialog of classic views, so the helpers find its children by id and
 * idle the main Looper after each tap. CommentDialogV2's draft is cleared before the test and
 * checked again at its end, since it outlives any one sheet.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import android.app.Dialog
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.views.CommentDialog
import com.angcyo.tablayout.DslTabLayout
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import com.evnedor.wxhn.newslist.home.views.vote.openVideoChannel
import com.evnedor.wxhn.newslist.home.views.vote.scrollToText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class CommentDialogPopViewTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // 点视频卡片的评论数，等评论面板显示
    private fun openSheet(): Dialog {
        // Remembers the dialog showing before the click so the wait below ends only on a newly
        // shown one.
        val last = ShadowDialog.getLatestDialog()
        rule.scrollToText("2023-11-14")
        // More than one node may read 8; the first of them is the one clicked.
        rule.onAllNodesWithText("8")[0].performClick()
        rule.waitForServer { ShadowDialog.getLatestDialog().let { it !== last && it?.isShowing == true } }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.input() = findViewById<EditText>(R.id.edit_content)

    private fun Dialog.tap(view: View) {
        view.performClick()
        // Classic views post their work to the main Looper; idling it makes the tap's effects
        // visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // 表情面板中说明为 description 的格子
    private fun Dialog.cell(description: String): View {
        val found = ArrayList<View>()
        // Searches only the pager, by content description; single fails when no cell or more than
        // one matches.
        findViewById<ViewPager>(R.id.mViewPager).findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return found.single()
    }

    private fun Dialog.sendTextColor() = findViewById<Button>(R.id.btn_ok).currentTextColor

    @Test
    fun theSheetKeepsTheDraftTakesEmojiAndGifsAndSendsToTheServer() {
        val server = StandIn.fresh()
        CommentDialogV2.setDraft("")
        rule.openVideoChannel().use {
            val sheet = openSheet()
            assertEquals("说点什么吧…", sheet.input().hint)
            // The send button's text is grey while the input is empty.
            assertEquals(Color.parseColor("#9EA4A9"), sheet.sendTextColor())

            // 输入法的表情被拒绝，文字不变
            sheet.input().setText("好看")
            sheet.input().append("\uD83D\uDE00")
            assertEquals("好看", sheet.input().text.toString())
            assertEquals("不支持其他表情输入", ShadowToast.getTextOfLatestToast())
            // White because 好看 is still in the input after the refused emoji.
            assertEquals(Color.WHITE, sheet.sendTextColor())

            // 表情面板：表情页与服务器的一组动图；点表情加入输入框，删除键删去整个表情
            sheet.tap(sheet.findViewById(R.id.btnEmoji))
            assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.ll_emoji).visibility)
            val pager = sheet.findViewById<ViewPager>(R.id.mViewPager)
            // Two pages and two tabs: one emoji page and one page for the server's GIF set.
            assertEquals(2, pager.adapter!!.count)
            assertEquals(2, sheet.findViewById<DslTabLayout>(R.id.tabLayout).childCount)
            sheet.tap(sheet.cell("[微笑]"))
            assertEquals("好看[微笑]", sheet.input().text.toString())
            // One backspace removes the whole [微笑] code, not just its last character.
            sheet.tap(sheet.findViewById(R.id.btnBackspace))
            assertEquals("好看", sheet.input().text.toString())

            // 关闭时留下草稿，再次打开时放回
            sheet.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            // The dismissed sheet kept its text as a draft, which a newly opened sheet puts back.
            val again = openSheet()
            assertEquals("好看", again.input().text.toString())

            // 动图：换到动图页选一张，只有动图也能发送
            again.input().setText("")
            again.tap(again.findViewById(R.id.btnEmoji))
            // Tapping the second tab must move the pager to page 1.
            again.tap(again.findViewById<DslTabLayout>(R.id.tabLayout).getChildAt(1))
            assertEquals(1, again.findViewById<ViewPager>(R.id.mViewPager).currentItem)
            // GIF cells carry their image URL as content description, which is how this one is
            // found.
            again.tap(again.cell(server.baseUrl + "files/news_2.png"))
            assertEquals(View.VISIBLE, again.findViewById<View>(R.id.gif_fl).visibility)
            // The send colour is white with only a GIF chosen, so an empty text can still be sent.
            assertEquals(Color.WHITE, again.sendTextColor())
            again.tap(again.findViewById(R.id.btn_ok))
            rule.waitForServer { server.received("api/comment/add").isNotEmpty() }
            val sent = server.received("api/comment/add").single()
            // Sent fields: the card's target id and type, empty content (an absent field counts as
            // empty), and the GIF URL with a gif query added.
            assertEquals(listOf("vd1", "4", "", server.baseUrl + "files/news_2.png?gif=2"), listOf(sent["targetId"], sent["targetType"], sent["content"] ?: "", sent["gifUrl"]))
            assertFalse(again.isShowing)
            assertEquals("", CommentDialogV2.getDraft())
        }
    }

    @Test
    fun onlyInputMethodEmojiAreRefused() {
        // The surrogate-pair emoji is refused, while Chinese and ASCII text pass.
        assertFalse(CommentDialog.isAllowedText("\uD83D\uDE00"))
        assertTrue(CommentDialog.isAllowedText("你好"))
        assertTrue(CommentDialog.isAllowedText("ab"))
    }
}
