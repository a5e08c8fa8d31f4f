/*
 * Starts the main page against the StandIn server and checks the news home. It covers the tab row
 * built from the channel list, the subscribe button and the new-channel tip, the activity icon,
 * web overscroll between channels, and the error page when channels fail to load. Launches are
 * read through startedIntents, which also clears them, so a test drains them once before the step
 * whose launches it checks. Controls without a label are found by their position relative to the
 * tab row.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import android.app.Application
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.common.x5webview.onWebViewOverScroll
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NewsHomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Pops every queued activity start until none remain, so each call reads and clears the queue.
     */
    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun channelsFromTheServerMakeTheTabRow() {
        StandIn.fresh()
        rule.startMainPage().use {
            listOf("推荐", "头条", "要闻", "本地", "专题", "活动").forEach { rule.onNodeWithText(it).assertExists() }
            // 头部是第一个栏目的 action bar（搜索框轮播服务器的热搜词）
            rule.waitForServer { rule.hasText("常去频道", substring = true) }
            // 第一个栏目（推荐）的列表
            rule.waitForServer { rule.hasText("推荐：", substring = true) }
            rule.onNodeWithText("本地").performClick()
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
            // Clears earlier launches so the check below sees only the + button's launch.
            startedIntents()

            // 标签栏右侧的"+"打开栏目订阅
            val tab = rule.onNodeWithText("推荐").getBoundsInRoot()
            // Clicks 16 dp in from the right edge at the vertical middle of the tab row; the tab
            // bounds are in dp and are converted to px for the touch.
            rule.onRoot().performTouchInput { click(Offset(width - 16.dp.toPx(), ((tab.top + tab.bottom) / 2).toPx())) }
            rule.waitForIdle()
            assertTrue(startedIntents().any { it.component?.className == DingyueActivity::class.java.name })

            // scheme 栏目打开它的地址
            rule.onNodeWithText("活动").performClick()
            // Polls until a VIEW intent for the channel's scheme address has been launched.
            rule.waitForServer { startedIntents().any { it.action == Intent.ACTION_VIEW && it.dataString == "newsapp://huodong?id=6" } }
        }
    }

    // 没有文字、可点击、位置满足条件的控件
    private fun clickImage(where: (Rect) -> Boolean) {
        // first picks the earliest match in semantics tree order; the node is then clicked by id
        // because it has no text to match.
        val node = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .first { it.config.getOrNull(SemanticsProperties.Text) == null && where(it.boundsInRoot) }
        rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()
    }

    @Test
    fun theTipTheActivityIconAndWebOverScrollWorkWhereTheyShow() {
        StandIn.fresh()
        rule.startMainPage().use {
            startedIntents()
            // 新栏目提示：在标签栏下方右侧，点击打开栏目订阅后不再显示
            val tabBottom = with(rule.onRoot().fetchSemanticsNode().layoutInfo.density) {
                rule.onNodeWithText("推荐").getBoundsInRoot().bottom.toPx()
            }
            // A textless clickable that starts within 10 px below the tabs and whose left edge is
            // more than its own width from the left of the screen.
            clickImage { it.top >= tabBottom && it.top < tabBottom + 10 && it.right > it.width * 2 }
            assertTrue(startedIntents().any { it.component?.className == DingyueActivity::class.java.name })
            rule.waitForIdle()
            // Once used, no textless clickable is left in that 10 px strip under the tabs.
            assertTrue(rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .none { it.config.getOrNull(SemanticsProperties.Text) == null && it.boundsInRoot.top.let { t -> t >= tabBottom && t < tabBottom + 10 } })

            // 活动入口：打开活动页并记录
            clickImage { it.bottom > tabBottom + 200 && it.left > 100 }
            val open = startedIntents().last()
            assertEquals(WebPageActivity::class.java.name, open.component!!.className)
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?huodong=1", open.getStringExtra("url"))
            // The last recorded statistics event must be the activity icon's.
            assertEquals("huodong_small_view", Monitor.getInstance().getRecentEvents().last().first)

            // 网页越过左边界时翻到前一个栏目
            rule.onNodeWithText("本地").performClick()
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
            // Called on the UI thread once the page is idle; the test expects it to move to the
            // channel before 本地.
            rule.runOnIdle { onWebViewOverScroll(true) }
            rule.waitForServer { rule.hasText("国内：交通新闻第1条") }
        }
    }

    @Test
    fun channelsFailingShowTheErrorPageWhoseButtonsAct() {
        val server = StandIn.fresh()
        server.put("api/news/channels", """{"stateCode":500,"message":"服务异常"}""")
        rule.startMainPage { rule.hasText("刷新数据") }.use {
            rule.onNodeWithText("重启应用").performClick()
            val restart = startedIntents().last()
            // The restart button must launch the package's launch activity.
            assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
            server.clear()
            // After the clear, the ads endpoint gets an empty list before the refresh.
            server.put("api/welcome/ads", """{"stateCode":200,"data":[]}""")
            rule.onNodeWithText("刷新数据").performClick()
            // The 本地 tab appears only once the channels have loaded.
            rule.waitForServer { rule.hasText("本地") }
        }
    }
}
