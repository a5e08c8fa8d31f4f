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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // 从目击者列表点开第一条，在详情页打开评论弹窗
    private fun openComments(): ActivityScenario<WitnessDetailActivity> {
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        val intent = rule.openMediaPage("目击者", "目击：街角第1幕").use {
            rule.onNodeWithText("目击：街角第1幕").performClick()
            shadowOf(app).nextStartedActivity
        }
        val detail = ActivityScenario.launch<WitnessDetailActivity>(intent)
        rule.onNodeWithText("评论").performClick()
        idle()
        return detail
    }

    private fun Dialog.comments() = findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView).adapter as WitnessCommentAdapter

    private fun Dialog.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    // 在新打开的输入框里写下 text 并发送
    private fun write(text: String) {
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(cn.com.elrotor.mobile.xiangwen.R.id.edit_id_ask_business_listener).setText(text)
        input.tap(cn.com.elrotor.mobile.xiangwen.R.id.btn_sbd_ok)
    }

    @Test
    fun commentsPageByTenAndAreWrittenOnlyWhenLoggedIn() {
        openComments().use {
            val popup = ShadowDialog.getLatestDialog()
            rule.waitForServer { popup.comments().data.size == 10 }
            val list = popup.findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView)
            list.scrollToPosition(popup.comments().itemCount - 1)
            rule.waitForServer { popup.comments().data.size == 12 }

            popup.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast())
            assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

            app.getSharedPreferences("wxhn_user_info", Context.MODE_PRIVATE).edit()
                .putString("uid", "u1").putString("nickname", "小明").commit()
            popup.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            write("我也看到了")
            rule.waitForServer { popup.comments().data.firstOrNull()?.content == "我也看到了" }
            assertEquals("小明", popup.comments().data[0].userName)
            assertEquals(listOf("w1" to "我也看到了"), StandIn.server.received("api/media/witness/comment/add").map { it["witnessId"] to it["content"] })
        }
    }

    @Test
    fun repliesOfACommentShowUnderItsOriginalAndAReplyIsKept() {
        app.getSharedPreferences("wxhn_user_info", Context.MODE_PRIVATE).edit().putString("uid", "u1").commit()
        openComments().use {
            val popup = ShadowDialog.getLatestDialog()
            rule.waitForServer { popup.comments().data.size == 10 }
            val list = popup.findViewById<RecyclerView>(cn.com.elrotor.mobile.xhnmedia.R.id.recyclerView)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(cn.com.elrotor.mobile.xhnmedia.R.id.tv_all_reply).performClick()
            idle()
            val replies = ShadowDialog.getLatestDialog()
            rule.waitForServer { replies.comments().data.size == 2 }
            assertEquals("读者1", replies.findViewById<TextView>(cn.com.elrotor.mobile.xhnmedia.R.id.tv_username).text)

            replies.tap(cn.com.elrotor.mobile.xhnmedia.R.id.btn_pinglun)
            write("好的")
            rule.waitForServer { replies.comments().data.size == 3 }
            assertEquals("回复 读者1：好的", replies.comments().data[0].content)
            assertEquals(listOf("c1"), StandIn.server.received("api/media/witness/reply/add").map { it["commentId"] })
        }
    }
}
