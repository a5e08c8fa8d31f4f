/*
 * Reaches the followed-accounts list from the recommend card on the home page, and checks that it
 * shows accounts, follows, opens account homes and pages. openFromTheCard scrolls the main page's
 * vertical list to the card, taps the 更多 on the card's header row, and returns the intent it
 * launched once the main page has closed. The test relaunches that intent and reads the list's
 * view model to check follow state directly. Buttons without text or description are picked by
 * index among the clickable nodes.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.list

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.wxhn.services.XinHuNanHaoServiceImpl
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

@RunWith(AndroidJUnit4::class)
class XinHuNanHaoFocusListTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Matches a node by its semantics id, for nodes picked from fetched lists.
     */
    private fun node(id: Int) = rule.onNode(SemanticsMatcher("node $id") { it.id == id })

    // 关注按钮：可点击、没有文字也没有描述的控件
    private fun clickFocusButton(index: Int) = node(rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter {
        it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }[index].id).performClick()

    // 从应用启动：首页"专题集"频道，滑到新湖南号推荐卡片，点它标题行的"更多"（不显示浮在列表右侧的活动入口）
    private fun openFromTheCard(): Intent {
        StandIn.server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText()
            .replace("{{base}}", StandIn.server.baseUrl).replace("\"huodong\"", "\"noHuodong\""))
        rule.startMainPage().use {
            rule.onNodeWithText("专题集").performScrollTo().performClick()
            rule.waitForServer { rule.hasText("图集：湘江两岸新景") }
            // Polls: the main list is the vertically scrolling node whose left edge is within 10
            // px of the screen edge; scrolling throws until the card header is composed, and
            // runCatching turns that into a retry.
            rule.waitForServer {
                runCatching {
                    val list = rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes()
                        .first { SemanticsProperties.VerticalScrollAxisRange in it.config && it.boundsInRoot.left in 0f..10f }
                    node(list.id).performScrollToNode(hasText("新湖南号推荐"))
                }.isSuccess
            }
            val header = rule.onNodeWithText("新湖南号推荐").fetchSemanticsNode().boundsInRoot
            // Drains earlier launches so the intent returned below is the 更多 tap's.
            while (shadowOf(app).nextStartedActivity != null) Unit
            // The 更多 whose centre is within 10 px vertically of the header's centre is the card's
            // own.
            node(rule.onAllNodes(hasText("更多")).fetchSemanticsNodes().first { abs(it.boundsInRoot.center.y - header.center.y) < 10f }.id).performClick()
            // Returning from inside use still closes the main page before the intent is handed
            // back.
            return shadowOf(app).nextStartedActivity
        }
    }

    @Test
    fun theCardsMoreOpensTheFollowedAccountsWhichPageFollowAndOpenTheirHomes() {
        val server = StandIn.fresh()
        ActivityScenario.launch<Activity>(openFromTheCard()).use { scenario ->
            lateinit var model: XinHuNanHaoFocusListComposableModel
            // "更多"的 scheme 打开已关注的号列表
            scenario.onActivity { model = ViewModelProvider(it as XinHuNanHaoFocusListActivity)[XinHuNanHaoFocusListComposableModel::class.java] }
            rule.waitForServer { rule.hasText("湘江文旅") }
            // The cast fails if the list holds any other item type.
            val items = model.items.map { it as XinHuNanHaoRecommendItemViewModel }
            // 类型 "0"：简介与关注按钮
            rule.onNodeWithText("文旅资讯").assertExists()
            // The last list request must have asked for type "0".
            assertEquals("0", server.received("api/xinhunanhao/focuslist").last()["type"])

            // 关注：提交后改变状态；失败时提示原因、状态不变
            clickFocusButton(1)
            rule.waitForServer { items[1].focusStatus.value == "1" }
            // The follow request carries account id a2 and the wanted status "1".
            assertEquals(mapOf("id" to "a2", "status" to "1"), server.received("api/xinhunanhao/focus").last())
            server.put("api/xinhunanhao/focus", """{"stateCode":500,"message":"关注失败"}""")
            clickFocusButton(0)
            rule.waitForServer { ShadowToast.getTextOfLatestToast() == "关注失败" }
            // After the failed request, item 0 keeps its status "1".
            assertEquals("1", items[0].focusStatus.value)

            // 点击一行打开号的主页
            rule.onNodeWithText("湘江文旅").performClick()
            // Opening a home is checked through the service's log line, which starts with the
            // account id and name.
            assertTrue(ShadowLog.getLogsForTag(XinHuNanHaoServiceImpl.TAG).any { it.msg.startsWith("openHomePage a2 湘江文旅") })

            // 滑到底加载下一页
            rule.waitForServer { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("娄底新闻")) }.isSuccess }
            // Exactly two list requests: the first page and the one loaded by the scroll.
            assertEquals(listOf("1", "2"), server.received("api/xinhunanhao/focuslist").map { it["page"] })
        }
    }
}
