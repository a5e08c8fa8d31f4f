/*
 * Launches the topic screen for topic z1 and checks its head, tag sections, banner timing and
 * error retry against the StandIn server. The head test measures the intro's line count through
 * the text layout action to check collapse and expand, and follows tag clicks and launches. The
 * banner test stops the compose clock and advances it by hand to check stay times, then moves the
 * activity out of resumed to show that the banner pauses. The last test fails the first load, then
 * answers with a topic without banners to check the picture head.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class ZhuantiActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun launch(): ActivityScenario<ZhuantiActivity> =
        ActivityScenario.launch(Intent(app, ZhuantiActivity::class.java).putExtra("zhuanti_id", "z1"))

    /**
     * Runs the node's GetTextLayoutResult action, which fills the list with the current layout;
     * the first entry's line count is the number of rendered lines.
     */
    private fun lineCount(text: String): Int {
        val layouts = ArrayList<TextLayoutResult>()
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts[0].lineCount
    }

    // 屏幕高一些，滑到第二个标签后它的"查看全部"也在屏幕内
    @Test
    @Config(qualifiers = "h800dp")
    fun topicPageShowsItsHeadAndTagSections() {
        StandIn.fresh()
        launch().use {
            rule.waitForServer { rule.hasText("进展第1条") }
            // The detail request must carry the id passed in the zhuanti_id extra.
            assertEquals("z1", StandIn.server.received("api/zhuanti/detail").last()["id"])
            // 头部：轮播图、名称、可展开的导读、标签（标签来自 TagID/TagName）
            rule.onNodeWithText("轮播一").assertExists()
            // Two nodes carry the topic name.
            assertEquals(2, rule.onAllNodesWithText("专题：城市更新").fetchSemanticsNodes().size)
            // Takes the full intro text from the first matching node so the lookups below can
            // match it exactly.
            val intro = rule.onAllNodesWithText("导读：", substring = true).fetchSemanticsNodes()[0].config[androidx.compose.ui.semantics.SemanticsProperties.Text][0].text
            // Collapsed to 3 lines; one tap expands it and a second tap collapses it again.
            assertEquals(3, lineCount(intro))
            rule.onNodeWithText(intro).performClick()
            rule.waitForIdle()
            assertTrue(lineCount(intro) > 3)
            rule.onNodeWithText(intro).performClick()
            rule.waitForIdle()
            assertEquals(3, lineCount(intro))

            // 标签下最多显示 5 条（Cnt 为 7、有 6 条时显示 5 条）
            rule.onNodeWithText("进展第5条").assertExists()
            // With Cnt 7 and six news items, the sixth is cut off.
            rule.onNodeWithText("进展第6条").assertDoesNotExist()
            // 点击标签滑到它的新闻
            rule.onAllNodesWithText("深度解读").onFirst().performClick()
            rule.waitForIdle()
            rule.onNodeWithText("解读第1条").assertIsDisplayed()
            // The scroll moves the first section's news out of view.
            rule.onNodeWithText("进展第1条").assertIsNotDisplayed()

            // 新闻由其卡片显示，点击打开新闻
            rule.onNodeWithText("解读第1条").performClick()
            val article = shadowOf(app).nextStartedActivity
            assertEquals(WebPageActivity::class.java.name, article.component!!.className)
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?id=t2n1", article.getStringExtra("url"))

            // "查看全部"打开标签的全部新闻，800 毫秒内的再次点击不处理
            rule.onAllNodesWithText("查看全部")[1].performClick().performClick()
            val more = shadowOf(app).nextStartedActivity
            assertEquals(ZhuantiMoreActivity::class.java.name, more.component!!.className)
            assertEquals(listOf("深度解读", "t2", "z1", "news"), listOf("title", "id", "zhuanti_id", "from").map { more.getStringExtra(it) })
            // No further launch is queued, so the second click did nothing.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun bannerAdvancesOnlyWhileThePageIsInFront() {
        val server = StandIn.fresh()
        // 第一张有小视频，停留 6 秒；第二张 3.5 秒
        // 小视频不会准备好，一直显示封面与标题
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("mini.mp4"), ShadowMediaPlayer.MediaInfo(60_000, -1))
        // The detail response is the stub file with a miniUrl inserted after the first banner's
        // title.
        server.put("api/zhuanti/detail", java.io.File("stubs/server/data/api/zhuanti/detail.json").readText()
            .replace("{{base}}", server.baseUrl).replace("\"title\": \"轮播一\",", "\"title\": \"轮播一\", \"miniUrl\": \"mini.mp4\","))
        launch().use { scenario ->
            rule.waitForServer { rule.hasText("进展第1条") }
            // With auto advance off, time moves only through advanceTimeBy.
            rule.mainClock.autoAdvance = false
            // At 5.5 s the first banner stays; by 7 s, past its 6 s, the second shows; by 11 s,
            // past 6 + 3.5 = 9.5 s, it has moved on.
            rule.mainClock.advanceTimeBy(5500)
            rule.onNodeWithText("轮播二").assertDoesNotExist()
            rule.mainClock.advanceTimeBy(1500)
            rule.onNodeWithText("轮播二").assertExists()
            rule.mainClock.advanceTimeBy(4000)
            rule.onNodeWithText("轮播二").assertDoesNotExist()
            // 页面不在前台时不翻页
            scenario.moveToState(Lifecycle.State.STARTED)
            rule.mainClock.advanceTimeBy(10000)
            scenario.moveToState(Lifecycle.State.RESUMED)
            // After 10 s out of front, the first banner is still showing.
            rule.onNodeWithText("轮播一").assertExists()
            // Restores auto advance before the scenario closes.
            rule.mainClock.autoAdvance = true
        }
    }

    @Test
    fun withoutBannersTheHeadShowsThePictureAndAFailedLoadCanBeRetried() {
        val server = StandIn.fresh()
        server.put("api/zhuanti/detail", """{"stateCode":500,"message":"服务异常"}""")
        launch().use {
            rule.waitForServer { rule.hasText("刷新数据") }
            // A topic with an empty tag list and a picurl, but no banner list and no intro.
            server.put("api/zhuanti/detail", """{"stateCode":200,"data":{"id":"z9","title":"专题：无轮播","picurl":"${server.baseUrl}files/zhuanti_4.png",
                "tagList":[],"tagNewsList":[{"id":"t9","title":"全部","Cnt":"1","list":[{"newsID":"n9","title":"唯一新闻"}]}]}}""")
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { rule.hasText("唯一新闻") }
            // Neither a banner nor an intro is shown in this head.
            rule.onNodeWithText("轮播一").assertDoesNotExist()
            rule.onNodeWithText("导读", substring = true).assertDoesNotExist()
        }
    }
}
