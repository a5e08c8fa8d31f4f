/*
 * Runs the vote cards and the card footer of the news home's 视频 channel inside the whole app under
 * Robolectric. The Compose rule drives the UI, and server.received shows what the app posted. Each
 * UI test takes its server from StandIn.fresh() and opens the channel with openVideoChannel. It
 * closes the ActivityScenario with use, so a later open is a new launch. The last test checks
 * VoteComposableModel.status and DateUtil.getRemainingTime directly, with no UI.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class VoteComposableTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Pops started intents from the shadow application until it returns null. Calling it once
     * before a tap throws away earlier launches, so the next call returns only what that tap
     * started.
     */
    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    // 卡片底部的点赞、评论、分享（contentDescription 都是 bottom_zan）中的第 index 个
    private fun footerIcon(index: Int) =
        rule.onAllNodes(hasContentDescription("bottom_zan"), useUnmergedTree = true)[index]

    @Test
    fun pkVoteMovesTheBarsOnceAndStaysVotedAfterARestart() {
        val server = StandIn.fresh()
        rule.openVideoChannel().use {
            rule.onNodeWithText("早晚高峰你怎么出行？").assertExists()
            rule.onNodeWithText("来源：长沙交通", substring = true).assertExists()
            assertTrue(rule.hasText("后结束", substring = true))
            // 投票前：两条按钮上是选项，没有比例
            rule.onNode(hasContentDescription("vote_pk"), useUnmergedTree = true).assertExists()
            // Before a vote the ratios are hidden, so 60% must not exist yet.
            rule.onNodeWithText("60%").assertDoesNotExist()
            rule.onNodeWithText("地铁").performClick()
            // The first wait is for the request and the second is for the redrawn bars. The bars
            // show 60% and 40% only once the vote is accepted.
            rule.waitForServer { server.received("api/news/vote").isNotEmpty() }
            rule.waitForServer { rule.hasText("60%") && rule.hasText("40%") }
            rule.onNode(hasContentDescription("vote_pk"), useUnmergedTree = true).assertDoesNotExist()
            // single() also fails if the tap posted more than once.
            assertEquals("pk1", server.received("api/news/vote").single()["voteId"])
            assertEquals("pk1o1", server.received("api/news/vote").single()["answer"])
        }
        // 再次启动：投过的票显示结果和选中的一方
        rule.openVideoChannel().use {
            // On the second launch the card opens already voted: it shows the ratios and the
            // orange choice mark. A further tap on 地铁 must post nothing, so the count stays at 1.
            rule.waitForServer { rule.hasText("60%") }
            rule.onAllNodes(hasContentDescription("ic_vote_choice_orange"), useUnmergedTree = true)[0].assertExists()
            rule.onNodeWithText("地铁").performClick()
            rule.waitForIdle()
            assertEquals(1, server.received("api/news/vote").size)
        }
    }

    @Test
    fun optionListsChooseByTypeSubmitTheCheckedIdsAndTheCompactListOpensTheVote() {
        val server = StandIn.fresh()
        rule.openVideoChannel().use {
            // 多选：没有选项时不能提交，选两个后提交两个 id
            rule.tapText("提交投票（多选）")
            // With nothing checked, the submit tap must not reach api/news/vote.
            rule.waitForIdle()
            assertTrue(server.received("api/news/vote").isEmpty())
            rule.tapText("岳麓山")
            rule.tapText("橘子洲")
            rule.tapText("提交投票（多选）")
            rule.waitForServer { rule.hasText("感谢参与") }
            // A multiple vote posts the checked ids joined by a comma. It then shows the thanks
            // text and the ratios.
            assertEquals("mv1o1,mv1o2", server.received("api/news/vote").last()["answer"])
            rule.onNodeWithText("50%").assertExists()

            // 单选：后选的替换先选的
            rule.tapText("扫码")
            rule.tapText("现金")
            rule.tapText("提交投票")
            // Waiting for a second post means the single-choice vote was sent. Its answer holds
            // only the option tapped last.
            rule.waitForServer { server.received("api/news/vote").size == 2 }
            assertEquals("sv1o3", server.received("api/news/vote").last()["answer"])

            // 选项多于 5 个：只显示前 5 个和"查看全部选项"，点击打开投票页
            rule.scrollToText("明年最期待的城市活动")
            assertTrue(rule.hasText("后开始", substring = true))
            rule.onNodeWithText("车展").assertExists()
            // 书展 lies past the first five options, so the compact list leaves it out.
            rule.onNodeWithText("书展").assertDoesNotExist()
            // Drains earlier launches so the next startedIntents() holds only the tap below.
            startedIntents()
            rule.tapText("查看全部选项")
            val intent = startedIntents().single()
            assertEquals(WebPageActivity::class.java.name, intent.component?.className)
            // The full vote opens in WebPageActivity. Its url extra is the server's news_article
            // page with vote=sv2.
            assertEquals(server.baseUrl + "files/news_article.html?vote=sv2", intent.getStringExtra("url"))
        }
    }

    @Test
    fun likeCountsOnceAndTheCommentAndShareOpenFromTheFooter() {
        val server = StandIn.fresh()
        rule.openVideoChannel().use {
            footerIcon(0).performClick()
            // The list data gives 12 likes, so the first tap shows 13. The second tap must neither
            // show 14 nor post again, and the like is also recorded in SharedPreferencesTools.
            rule.waitForServer { rule.hasText("13") }
            footerIcon(0).performClick()
            rule.waitForIdle()
            rule.onNodeWithText("14").assertDoesNotExist()
            assertEquals(listOf("vt1"), server.received("api/news/zan").map { it["id"] })
            assertTrue(SharedPreferencesTools.hasZan("vt1"))

            // 评论：表情评论面板，发送的评论交给服务器
            footerIcon(1).performClick()
            // The comment panel is a Dialog rather than a composable, so it is found with
            // ShadowDialog. Its views are reached through the common module's R ids.
            rule.waitForServer { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.edit_content).setText("赞成坐地铁")
            dialog.findViewById<android.view.View>(R.id.btn_ok).performClick()
            rule.waitForServer { server.received("api/comment/add").isNotEmpty() }
            val comment = server.received("api/comment/add").single()
            assertEquals(listOf("vt1", "930", "赞成坐地铁"), listOf(comment["targetId"], comment["targetType"], comment["content"]))
            rule.waitForServer { ShadowToast.getTextOfLatestToast() == "评论成功" }

            // 分享：系统分享面板，内容为标题与地址
            startedIntents()
            footerIcon(2).performClick()
            val chooser = startedIntents().single()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // getParcelableExtra(String) is deprecated from API 33 on, but it still returns the
            // wrapped intent.
            @Suppress("DEPRECATION")
            val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            // The shared text is the card title, a newline, then the article address.
            assertEquals("出行调查：你更常坐哪种交通工具？\n${server.baseUrl}files/news_article.html?vote=pk1", send.getStringExtra(Intent.EXTRA_TEXT))
        }
        // Runs whatever the main looper still has queued after the scenario is closed.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aLikeWithNoCountFromTheServerCountsFromZero() {
        val server = StandIn.fresh()
        // Drops the first "likeCount": "12" field from the ClassID=930 list, so that item comes
        // with no count. One tap must then show 1.
        server.put("api/news/list", File("stubs/server/data/api/news/list@ClassID=930.json").readText().replaceFirst("\"likeCount\": \"12\",", ""))
        rule.openVideoChannel().use {
            footerIcon(0).performClick()
            rule.waitForServer { server.received("api/news/zan").isNotEmpty() }
            rule.onNodeWithText("1").assertExists()
        }
    }

    @Test
    fun theStatusFollowsTheStartAndEndTime() {
        // status compares the current time in seconds with startTime and endTime. It is 0 before
        // the start, 1 between start and end, and 2 after the end.
        val now = System.currentTimeMillis() / 1000
        val vote = VoteComposableModel().apply {
            startTime = now + 3600
            endTime = now + 7200
        }
        assertEquals(0, vote.status)
        vote.startTime = now - 10
        assertEquals(1, vote.status)
        vote.endTime = now - 5
        assertEquals(2, vote.status)
        val base = 1_000_000_000_000L
        // The first argument is the end in seconds and the second is now in milliseconds. For
        // example, 2 days 3 hours 59 seconds gives 2天3小时, with the seconds dropped. An end already
        // past gives 0分钟.
        assertEquals("2天3小时", DateUtil.getRemainingTime(base / 1000 + 2 * 86400 + 3 * 3600 + 59, base))
        assertEquals("5小时20分钟", DateUtil.getRemainingTime(base / 1000 + 5 * 3600 + 20 * 60, base))
        assertEquals("0分钟", DateUtil.getRemainingTime(base / 1000 - 100, base))
    }
}
