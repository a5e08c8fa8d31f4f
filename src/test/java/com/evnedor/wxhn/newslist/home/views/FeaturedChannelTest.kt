/*
 * Tests the cards of the "精选" channel: short videos, carousels, small-picture and video rows,
 * spicy comments and editor picks. openChannel edits the channel JSON before startup and can
 * rewrite the featured list, then opens the channel and waits for its first card. The helpers work
 * on screen geometry: list finds the visible vertical list, near picks the matching node closest
 * to an anchor text, and open scrolls a node fully into the list and taps it. For a
 * WebPageActivity, open returns the url query after the article page prefix; when no activity
 * starts, it returns null. Navigation that opens no web page is checked by counting ShadowLog
 * messages.
 */
package com.evnedor.wxhn.newslist.home.views

import android.app.Application
import android.content.Intent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.services.LoginServiceImpl
import cn.com.elrotor.mobile.wxhn.services.NewsServiceImpl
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
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * 精选频道：短视频、精选轮播、精选小图、精选视频、今日辣评、单条辣评与主编推荐卡片
 */
@RunWith(AndroidJUnit4::class)
class FeaturedChannelTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // 启动应用，打开精选频道（不显示浮在列表右侧的活动入口与新栏目提示）；edit 改写服务器的精选列表
    private fun openChannel(edit: ((String) -> String)? = null): AutoCloseable {
        val server = StandIn.fresh()
        server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText()
            .replace("{{base}}", server.baseUrl).replace("\"huodong\"", "\"noHuodong\"").replace("\"hasNewColumn\": true", "\"hasNewColumn\": false"))
        edit?.let { server.put("api/news/list", it(File("stubs/server/data/api/news/list@ClassID=920.json").readText())) }
        val scenario = rule.startMainPage()
        rule.onNodeWithText("精选").performScrollTo().performClick()
        rule.waitForServer { rule.hasText("短视频：湘江边的一天") }
        return scenario
    }

    /**
     * The vertical-axis key leaves out horizontal rows, which can also scroll to an index.
     */
    private val vertical = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    // 显示着的新闻列表
    private fun list() = rule.onAllNodes(vertical).fetchSemanticsNodes().first { it.boundsInRoot.left >= 0f && it.boundsInRoot.left < 10f }

    /**
     * Matches on the semantics id in the unmerged tree, so a node fetched earlier can be acted on
     * again; this fails if the node has been removed since.
     */
    private fun onNode(node: SemanticsNode) = rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }, useUnmergedTree = true)

    // 在新闻列表中滑到 text
    private fun scrollTo(text: String) {
        // Retried until the text is loaded and reachable, or waitForServer times out.
        rule.waitForServer { runCatching { onNode(list()).performScrollToNode(hasText(text)) }.isSuccess }
    }

    // 放在界面上的 text 节点（可能在列表之外）
    private fun node(text: String) = rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().first { it.layoutInfo.isPlaced }

    // 不按列表裁剪的位置
    private fun bounds(node: SemanticsNode) = Rect(node.positionInRoot, node.size.toSize())

    // 离 anchor 文字最近的 matcher 节点
    private fun near(matcher: SemanticsMatcher, anchor: String): SemanticsNode {
        scrollTo(anchor)
        val center = bounds(node(anchor)).center
        // Picks the placed match whose center is closest in straight-line distance to the anchor's
        // center; minBy throws when no match is placed.
        return rule.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().filter { it.layoutInfo.isPlaced }.minBy { (bounds(it).center - center).getDistance() }
    }

    // 把节点整个滑进列表，点击它，返回打开的网页地址
    private fun open(target: SemanticsNode): String? {
        val list = list().boundsInRoot
        val bounds = bounds(target)
        // Scrolls just far enough to show the whole node plus a 20 px margin. For example, with
        // the list spanning 100 to 900, a top of 80 gives 80 - 100 - 20 = -40, a bottom of 950
        // gives 950 - 900 + 20 = 70, and a node fully inside gives 0.
        val dy = if (bounds.top < list.top) bounds.top - list.top - 20 else if (bounds.bottom > list.bottom) bounds.bottom - list.bottom + 20 else 0f
        if (dy != 0f) onNode(list()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }
        // Drains earlier recorded starts so that the read after the click reflects only this tap.
        while (shadowOf(app).nextStartedActivity != null) Unit
        onNode(target).performClick()
        rule.waitForIdle()
        val intent: Intent? = shadowOf(app).nextStartedActivity
        return intent?.let {
            assertEquals(WebPageActivity::class.java.name, it.component!!.className)
            // Removing the article page prefix leaves just the query, such as "id=w2" or
            // "more=dsp1".
            it.getStringExtra("url")!!.removePrefix(StandIn.server.baseUrl + "files/news_article.html?")
        }
    }

    private fun open(text: String): String? {
        scrollTo(text)
        return open(node(text))
    }

    /**
     * Taps the "更多" nearest the header text, since every block has its own "更多".
     */
    private fun more(header: String) = open(near(hasText("更多"), header))

    /**
     * Counts exact message matches under the tag, so a repeated action shows up as a count above
     * 1.
     */
    private fun logged(tag: String, message: String) = ShadowLog.getLogsForTag(tag).count { it.msg == message }

    @Test
    fun shortVideoStripShowsTitlesByItsFlagAndOpensVideosAndMore() {
        openChannel().use {
            // show_video_title 为 "1" 时显示标题；每张都有时长
            listOf("橘子洲烟花", "夜游湘江", "00:45", "01:10").forEach { rule.onNodeWithText(it, useUnmergedTree = true).assertExists() }
            rule.onNodeWithText("岳麓山秋色", useUnmergedTree = true).assertDoesNotExist()
            // The duration text sits on the clip card, so tapping it opens that clip.
            assertEquals("id=w2", open("01:10"))
            assertEquals("more=dsp1", more("短视频：湘江边的一天"))
            // 没有“更多”地址时打开第一条视频
            scrollTo("短视频：街头巷尾")
            assertEquals("id=w4", more("短视频：街头巷尾"))
        }
    }

    @Test
    fun aShortVideoBlockWithNoClipsOpensNothingFromItsMore() {
        // Moves the block's clips from newsList to noList, leaving the short-video block without
        // clips, so its "更多" starts nothing and open returns null.
        openChannel { it.replace("\"style\": \"duanshipin\",\n    \"newsList\": [\n     {\n      \"newsID\": \"w4\"", "\"style\": \"duanshipin\",\n    \"newsList\": [],\n    \"noList\": [\n     {\n      \"newsID\": \"w4\"") }.use {
            scrollTo("短视频：街头巷尾")
            rule.onNodeWithText("老街糖油粑粑", useUnmergedTree = true).assertDoesNotExist()
            assertEquals(null, more("短视频：街头巷尾"))
        }
    }

    @Test
    fun featuredRowsShowTheirItemsOpenThemAndTheCarouselAdvances() {
        openChannel().use {
            // 精选轮播：每 3 秒翻到下一条
            assertEquals("id=jx1n1", open("张家界云海"))
            rule.onNodeWithText("02:15", useUnmergedTree = true).assertExists()
            rule.onNodeWithText("洞庭湖候鸟").assertDoesNotExist()
            // 3.5 s passes the 3-second interval once, so exactly one advance to the next item is
            // expected.
            rule.mainClock.advanceTimeBy(3_500)
            rule.waitForServer { rule.hasText("洞庭湖候鸟") && !rule.hasText("张家界云海") }
            assertEquals("id=jx1n2", open("凤凰古城夜景"))
            assertEquals("more=jx1", more("精选：湖南好风光"))
            // 精选小图：“更多”打开视频合集
            scrollTo("精选小图：美食地图")
            rule.onNodeWithText("00:50", useUnmergedTree = true).assertExists()
            assertEquals("id=jxs1n2", open("湘西腊肉"))
            assertEquals("collection=c9", more("精选小图：美食地图"))
            // 精选视频
            scrollTo("精选视频：非遗手艺")
            rule.onNodeWithText("01:05", useUnmergedTree = true).assertExists()
            assertEquals("id=jxv1n1", open("03:20"))
            assertEquals("more=jxv1", more("精选视频：非遗手艺"))
        }
    }

    @Test
    fun spicyCommentsShowTheCommentAndItsNewsAndOpenTheirPages() {
        openChannel().use {
            scrollTo("出行更方便了，点赞！")
            listOf("湘江网友", " 原文: 长沙地铁新线开通", "吃货小李").forEach { rule.onNodeWithText(it).assertExists() }
            assertTrue(rule.hasText("辣度"))
            assertEquals("id=lpn1", open("出行更方便了，点赞！"))
            assertEquals("id=lpn1", open(" 原文: 长沙地铁新线开通"))
            // The return value is not checked here; the tap is confirmed by the NewsServiceImpl
            // log line.
            open(near(hasContentDescription("genping"), "出行更方便了，点赞！"))
            assertEquals(1, logged(NewsServiceImpl.TAG, "startNewsDetail lpn1 true"))
            open("湘江网友")
            assertEquals(1, logged(LoginServiceImpl.TAG, "openUserPage u1 false"))

            // 单条辣评
            scrollTo("千年名楼焕新颜")
            rule.onNodeWithText(" 原文: 岳阳楼修缮完成").assertExists()
            assertEquals("id=lpn4", open("千年名楼焕新颜"))
            assertEquals("id=lpn4", open(" 原文: 岳阳楼修缮完成"))
            open(near(hasContentDescription("genping"), "千年名楼焕新颜"))
            assertEquals(1, logged(NewsServiceImpl.TAG, "startCommentPage lpn4 true"))
            open("岳阳老乡")
            assertEquals(1, logged(LoginServiceImpl.TAG, "openUserPage u4 false"))

            // 两种卡片读同一个用户主页开关
            ComposeBaseApplication.enableUserHome = false
            open("岳阳老乡")
            scrollTo("湘江网友")
            open("湘江网友")
            ComposeBaseApplication.enableUserHome = true
            assertEquals(1, logged(LoginServiceImpl.TAG, "openUserPage u4 false"))
            assertEquals(1, logged(LoginServiceImpl.TAG, "openUserPage u1 false"))
        }
    }

    @Test
    fun editorPicksAdvanceAndOpenTheirNews() {
        openChannel().use {
            scrollTo("推荐：乡村新貌")
            rule.onNodeWithText("主编推荐").assertExists()
            rule.onNodeWithText("推荐：湘江治理十年").assertDoesNotExist()
            assertEquals("id=zb1", open("推荐：乡村新貌"))
            rule.mainClock.advanceTimeBy(3_500)
            rule.waitForServer { rule.hasText("推荐：湘江治理十年") && !rule.hasText("推荐：乡村新貌") }
            assertEquals("id=zb2", open("推荐：产业园开园"))
            // 不是栏目或列表时“更多”打开主编推荐页
            assertEquals(null, more("主编推荐"))
            // The editor-pick "更多" shows up only as this one log line.
            assertTrue(logged(NewsServiceImpl.TAG, "openEditorRecommend 主编推荐") == 1)
        }
    }
}
