/*
 * Tests the comment and reply popups of WitnessDetailActivity. Comments load ten at a time and
 * more load on scroll. Writing needs a uid in wxhn_user_info, and new comments and replies appear
 * first. A reply page that loads later without the original comment must keep its header.
 * openComments() takes the detail intent from a tap in the witness list, launches it in its own
 * scenario and opens the popup. openReplies() then opens the first comment's reply popup,
 * optionally after registering a custom reply-list answer.
 */
package cn.com.elrotor.mobile.xhnmedia

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter.WitnessCommentAdapter
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class WitnessCommentTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs all queued main-looper work, so dialogs and clicks take effect before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // 从目击者列表点开第一条，在详情页打开评论弹窗
    private fun openComments(): ActivityScenario<WitnessDetailActivity> {
        // Empties the started-intent queue, so the read inside the block returns the tap's intent.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // use closes the media scenario once the intent is taken; the detail page is launched on
        // its own.
        val intent = rule.openMediaPage("目击者", "目击：街角第1幕").use {
            rule.onNodeWithText("目击：街角第1幕").performClick()
            shadowOf(app).nextStartedActivity
        }
        val detail = ActivityScenario.launch<WitnessDetailActivity>(intent)
        // The comments button is found in the Compose tree of the detail page.
        rule.onNodeWithText("评论").performClick()
        idle()
        return detail
    }

    /**
     * The adapter exposes the loaded data and itemCount.
     */
    private fun Dialog.comments() = findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView).adapter as WitnessCommentAdapter

    private fun Dialog.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    // 在新打开的输入框里写下 text 并发送
    private fun write(text: String) {
        // The input box is the newest dialog, opened by the tap just before.
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(cn.com.elrotor.mobile.xiangwen.R.id.edit_id_ask_business_listener).setText(text)
        input.tap(cn.com.elrotor.mobile.xiangwen.R.id.btn_sbd_ok)
    }

    @Test
    fun commentsPageByTenAndAreWrittenOnlyWhenLoggedIn() {
        openComments().use {
            val popup = ShadowDialog.getLatestDialog()
            // The first page holds 10 comments.
            rule.waitForServer { popup.comments().data.size == 10 }
            val list = popup.findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView)
            // Scrolling to the last item loads more, and the list grows to 12.
            list.scrollToPosition(popup.comments().itemCount - 1)
            rule.waitForServer { popup.comments().data.size == 12 }

            popup.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast())
            // Writing without a uid shows the login toast and starts LoginActivity.
            assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

            app.getSharedPreferences("wxhn_user_info", Context.MODE_PRIVATE).edit()
                .putString("uid", "u1").putString("nickname", "小明").commit()
            popup.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            write("我也看到了")
            // The new comment goes to the top and shows the stored nickname.
            rule.waitForServer { popup.comments().data.firstOrNull()?.content == "我也看到了" }
            assertEquals("小明", popup.comments().data[0].userName)
            // Exactly one add request was sent, for witness w1 with the typed text.
            assertEquals(listOf("w1" to "我也看到了"), StandIn.server.received("api/media/witness/comment/add").map { it["witnessId"] to it["content"] })
        }
    }

    // 登录后在评论弹窗里点第一条评论的"全部回复"，打开它的回复弹窗；replyList 为回复列表接口的回答（null 用数据文件）
    private fun openReplies(replyList: String? = null, block: (Dialog) -> Unit) {
        // The uid is stored before opening, so writing replies is allowed.
        app.getSharedPreferences("wxhn_user_info", Context.MODE_PRIVATE).edit().putString("uid", "u1").commit()
        openComments().use {
            val popup = ShadowDialog.getLatestDialog()
            rule.waitForServer { popup.comments().data.size == 10 }
            // Registered after the comments have loaded and before the tap, so it answers the
            // reply list request.
            replyList?.let { StandIn.server.put("api/media/witness/reply/list", it) }
            val list = popup.findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView)
            // Taps the first comment's "全部回复" view on its view holder; !! needs position 0 to be
            // bound.
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(cn.com.elrotor.mobile.xhnmedia.R.id.tv_all_reply).performClick()
            idle()
            block(ShadowDialog.getLatestDialog())
        }
    }

    // 11 条回复，每页 10 条；withOriginal 时带原评论
    private fun elevenReplies(withOriginal: Boolean): String {
        // When withOriginal is true, the data object begins with the original comment c1 by 读者1,
        // which the reply popup shows as its header.
        val original = if (withOriginal) "\"origial\":{\"id\":\"c1\",\"userName\":\"读者1\",\"content\":\"拍得真清楚\",\"addTime\":\"1764547200\",\"upvote\":\"1\"}," else ""
        // Eleven replies, r1 to r11, all with the same time and no upvotes.
        val data = (1..11).joinToString(",") { "{\"id\":\"r$it\",\"userName\":\"回复者$it\",\"content\":\"回复$it\",\"addTime\":\"1764547200\",\"upvote\":\"0\"}" }
        // The $page block describes paging of data.data by the page parameter, 10 per page
        // starting at 1. The test below sees 10 replies, then 11 after a scroll.
        return "{\"stateCode\":200,\"\$page\":{\"list\":\"data.data\",\"param\":\"page\",\"size\":10,\"first\":1},\"data\":{$original\"data\":[$data]}}"
    }

    @Test
    fun repliesOfACommentShowUnderItsOriginalAndAReplyIsKept() {
        openReplies { replies ->
            rule.waitForServer { replies.comments().data.size == 2 }
            // The header shows the original comment's author.
            assertEquals("读者1", replies.findViewById<TextView>(cn.com.elrotor.mobile.xhnmedia.R.id.tv_username).text)

            replies.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            write("好的")
            rule.waitForServer { replies.comments().data.size == 3 }
            // The reply is stored with a prefix naming the original's author and is placed first,
            // making 3.
            assertEquals("回复 读者1：好的", replies.comments().data[0].content)
            // The reply is sent for the original comment c1.
            assertEquals(listOf("c1"), StandIn.server.received("api/media/witness/reply/add").map { it["commentId"] })
        }
    }

    @Test
    fun aReplyPageWithoutTheOriginalKeepsItsHeaderWorking() {
        openReplies(elevenReplies(withOriginal = true)) { replies ->
            rule.waitForServer { replies.comments().data.size == 10 }
            // The second page is answered without an original comment.
            StandIn.server.put("api/media/witness/reply/list", elevenReplies(withOriginal = false))
            val list = replies.findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView)
            list.scrollToPosition(replies.comments().itemCount - 1)
            rule.waitForServer { replies.comments().data.size == 11 }
            // The header still shows the original from the first page.
            assertEquals("读者1", replies.findViewById<TextView>(cn.com.elrotor.mobile.xhnmedia.R.id.tv_username).text)
            // Liking from the header must still send commentId c1.
            replies.findViewById<View>(cn.com.elrotor.mobile.xhnmedia.R.id.ll_original_comment).findViewById<View>(cn.com.elrotor.mobile.xhnmedia.R.id.btn_zan).performClick()
            rule.waitForServer { StandIn.server.received("api/media/witness/comment/zan").map { it["commentId"] } == listOf("c1") }
        }
    }

    @Test
    fun aReplyWrittenWhenTheRepliesFailedToLoadGoesToTheComment() {
        // A 500 answer with a message; the test expects that message as a toast.
        openReplies("""{"stateCode":500,"message":"服务异常"}""") { replies ->
            rule.waitForServer { ShadowToast.getTextOfLatestToast() == "服务异常" }
            replies.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            write("好的")
            // Even though the reply list failed, the reply is still sent for comment c1.
            rule.waitForServer { StandIn.server.received("api/media/witness/reply/add").map { it["commentId"] } == listOf("c1") }
        }
    }
}
