/*
 * Checks the 湘问 tab of the main page. Its header, grid and lists load from the server. Swiping the
 * header collapses it under the tab row: the status bar turns from transparent to white, and a
 * third "poster" node appears. A fling's remainder scrolls the list, the back-to-top button
 * returns it, and scrolling to the end loads more items. The grid shows five items per page, each
 * starting its screen with FLAG_ACTIVITY_NEW_TASK, and opening 我的消息 clears its red dot. Each test
 * starts with openXiangwen(), which other test classes also use, and closes the returned scenario
 * with use.
 */
package cn.com.elrotor.mobile.xiangwen.home

import android.app.Application
import android.content.Intent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.city.XiangWenCityTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.list.XiangWenComplaintListActivity
import cn.com.elrotor.mobile.xiangwen.complaintbrief.ComplaintBriefActivity
import cn.com.elrotor.mobile.xiangwen.consumerprotection.ConsumerProtectionActivity
import cn.com.elrotor.mobile.xiangwen.latestfeedback.LatestFeedbackActivity
import cn.com.elrotor.mobile.xiangwen.message.XiangWenMyMessageActivity
import cn.com.elrotor.mobile.xiangwen.reporteraction.ReporterActionActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app and opens the complaint tab, waiting for its header and first list from the server.
 */
fun androidx.compose.ui.test.junit4.ComposeTestRule.openXiangwen(): ActivityScenario<SplashActivity> {
    StandIn.fresh()
    val scenario = startMainPage()
    onNodeWithText("湘问").performClick()
    // Waits for both a first list item and the grid entry 投诉列表, so later steps can assume the list
    // and the header are loaded.
    waitForServer { hasText("精选：小区停车投诉第1条") && hasText("投诉列表") }
    // The caller owns the scenario and must close it.
    return scenario
}

@RunWith(AndroidJUnit4::class)
class XiangwenHomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * The color is read inside onActivity on the main thread and captured in a local, because
     * onActivity returns nothing.
     */
    private fun ActivityScenario<SplashActivity>.statusBarColor(): Int {
        var color = 0
        onActivity { color = it.window.statusBarColor }
        return color
    }

    // 上滑头部中的“播报”一行
    private fun swipeHeader() {
        // Drags 150 px upward from the 播报 row's center in 100 ms. The speed leaves fling that the
        // second test expects to reach the list. waitForIdle lets the collapse settle.
        rule.onNodeWithText("播报").performTouchInput { swipeUp(startY = centerY, endY = centerY - 150f, durationMillis = 100) }
        rule.waitForIdle()
    }

    // 没有文字和描述、可点击、位置满足条件的控件
    private fun clickImage(where: (Rect) -> Boolean) {
        // Takes the first clickable node with neither text nor content description whose bounds
        // pass the predicate. first() throws if none matches. The node is then matched by its
        // semantics id, since it has no other handle.
        val node = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().first {
            it.config.getOrNull(SemanticsProperties.Text) == null &&
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null && where(it.boundsInRoot)
        }
        rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()
    }

    @Test
    fun theTabShowsItsHeaderAndListsAndCollapsesUnderTheTabRow() {
        rule.openXiangwen().use { scenario ->
            listOf("我的消息", "湘问播报：长沙市住建局回复小区加装电梯问题", "精选投诉").forEach { rule.onNodeWithText(it).assertExists() }
            rule.onNodeWithContentDescription("湘问轮播图1").assertExists()
            // With the header expanded, the status bar is transparent.
            assertEquals(Color.Transparent.toArgb(), scenario.statusBarColor())
            // 头部的“我要投诉”
            assertEquals(2, rule.onAllNodesWithContentDescription("poster").fetchSemanticsNodes().size)
            // Discards earlier starts so single() sees only the poster tap.
            startedIntents()
            rule.onAllNodesWithContentDescription("poster")[1].performClick()
            assertEquals(XiangWenComplaintTypeActivity::class.java.name, startedIntents().single().component!!.className)

            rule.onNodeWithText("最新反馈").performClick()
            // Switching to the 最新反馈 list fetches from the server. The test waits for that list's
            // first item before moving on.
            rule.waitForServer { rule.hasText("反馈：小区停车投诉第1条") }
            rule.onNodeWithText("记者行动").performClick()
            rule.waitForServer { rule.hasText("记者行动：走访长沙市第1期") }

            // 收起后状态栏变白，标签栏右侧也有“我要投诉”
            swipeHeader()
            assertEquals(Color.White.toArgb(), scenario.statusBarColor())
            val posters = rule.onAllNodesWithContentDescription("poster")
            assertEquals(3, posters.fetchSemanticsNodes().size)
            // Index 2 is the poster added by the collapse, after the two header posters.
            posters[2].performClick()
            assertEquals(XiangWenComplaintTypeActivity::class.java.name, startedIntents().single().component!!.className)
        }
    }

    @Test
    fun aFlingPastTheHeaderGoesOnInTheListAndBackToTopReturns() {
        rule.openXiangwen().use {
            swipeHeader()
            // 头部收起后余下的惯性交给列表：第二条移到列表顶部附近
            fun secondTop() = rule.onNodeWithText("精选：审核中的投诉").fetchSemanticsNode().boundsInRoot.top
            // After the collapse, the second list item's top lies within 100 px of the root top,
            // which shows the list scrolled too.
            assertTrue(secondTop() < 100)
            // 返回顶部按钮在底部栏上方、屏幕右边
            val bar = rule.onNodeWithText("湘问").fetchSemanticsNode().boundsInRoot
            val right = rule.onRoot().fetchSemanticsNode().boundsInRoot.right
            // Matches a node flush with the root's right edge whose bottom is in the 5 px band
            // above the bottom bar. For example, with bar.top = 1800, a bottom of 1797 qualifies
            // and 1790 does not.
            clickImage { it.right == right && it.bottom <= bar.top && it.bottom > bar.top - 5 }
            rule.waitForIdle()
            // Back at the top, the second item sits below 200 px again.
            assertTrue(secondTop() > 200)
            // 到底加载下一页
            repeat(20) {
                if (!rule.hasText("精选：小区停车投诉第13条")) {
                    rule.onRoot().performTouchInput { swipeUp(startY = height * 0.8f, endY = height * 0.2f) }
                    rule.waitForServer { !rule.hasText("加载中，请稍候...") }
                }
            }
            assertTrue(rule.hasText("精选：小区停车投诉第13条"))
        }
    }

    @Test
    fun theGridPagesFiveItemsAndEachOpensItsScreenClearingItsBadge() {
        rule.openXiangwen().use {
            // 记者追踪 is the sixth grid item, so it is not on the first page of five.
            assertFalse(rule.hasText("记者追踪"))
            // 我的消息有红点，点击后红点消失
            fun badge() = rule.onNodeWithText("我的消息").captureToImage().asAndroidBitmap().let { b ->
                (0 until b.width).any { x -> (0 until 5).any { y -> b.getPixel(x, y) == 0xFFE12F36.toInt() } }
            }
            assertTrue(badge())
            startedIntents()
            val screens = listOf(
                "投诉列表" to XiangWenComplaintListActivity::class.java, "市州投诉" to XiangWenCityTypeActivity::class.java,
                "消费维权" to ConsumerProtectionActivity::class.java, "投诉简报" to ComplaintBriefActivity::class.java,
                "我的消息" to XiangWenMyMessageActivity::class.java, "记者追踪" to ReporterActionActivity::class.java,
                "我要投诉" to XiangWenComplaintTypeActivity::class.java, "反馈动态" to LatestFeedbackActivity::class.java
            )
            // Screens are listed in grid order. Index 5 is the first item of the second page, so
            // the grid is swiped to it first. The absence of 投诉列表 proves the page turned.
            screens.forEachIndexed { index, (title, screen) ->
                if (index == 5) {
                    // Swipes 200 px left, starting 100 px right of 消费维权's center.
                    rule.onNodeWithText("消费维权").performTouchInput { swipeLeft(startX = centerX + 100f, endX = centerX - 100f) }
                    rule.waitForIdle()
                    assertFalse(rule.hasText("投诉列表"))
                }
                rule.onNodeWithText(title).performClick()
                val intent = startedIntents().single()
                assertEquals(screen.name, intent.component!!.className)
                // Each grid start must carry FLAG_ACTIVITY_NEW_TASK.
                assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
                // At index 4, 我的消息 has just been opened, so its badge must be gone.
                if (index == 4) assertFalse(badge())
            }
        }
    }
}
