/*
 * Opens each AI broadcast screen the way a user reaches it from the home page card, and checks
 * list display, playback through the shared audio player service, click statistics and paging.
 * openFromTheCard starts the main page, opens the AI broadcast channel and runs a card action. It
 * then captures the started intent and relaunches it in its own ActivityScenario after the main
 * page closes. Each test starts from StandIn.fresh() and reads the server's received requests, so
 * page and period values are checked per endpoint in arrival order. Controls without text are
 * found by their position.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.Hot24HourBroadcastActivity
import cn.com.elrotor.mobile.xhnnews.aibroadcast.morning.GoodMorningBroadcastActivity
import cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper.NewsPaperBroadcastActivity
import cn.com.elrotor.speech.floatingx.FloatingX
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import kotlin.math.abs

@RunWith(AndroidJUnit4::class)
class AiBroadcastScreensTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The player is read through this global instance, so state set while a screen runs is visible
     * to the assertions; the non-null assertion fails the test if no service is registered.
     */
    private val service get() = SPIInstance.audioPlayerService!!

    /**
     * Page value of each request to the endpoint, in order; listOf("1", "2") means exactly one
     * first load and one load more.
     */
    private fun pages(endpoint: String) = StandIn.server.received(endpoint).map { it["page"] }

    /**
     * Swipes on the node offering scroll-to-index; onNode fails if no node or several nodes match.
     */
    private fun scrollDown() = rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }

    /**
     * Type of the latest item click event; last throws if no such event was recorded.
     */
    private fun lastClickType() = Monitor.getInstance().getRecentEvents().last { it.first == "ai_broadcast_item_click" }.second["type"]

    // 首页 AI播报 频道的卡片：翻到 tab 那一页，点它的"查看全部"
    private fun viewAll(tab: String, firstRow: String) {
        rule.onNodeWithText(tab).performClick()
        // Waits until only one 查看全部 is on screen, so the click below cannot match several cards.
        rule.waitForServer { rule.hasText(firstRow) && rule.onAllNodesWithText("查看全部").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("查看全部").performClick()
    }

    // 主持人图：紧挨在 tab 之上、没有文字的可点控件；点它左下角（右上角有新栏目提示浮在上面）
    private fun tapHostImage() {
        // The tab row's bounds are the reference point for finding the host image.
        val tabs = rule.onNodeWithText("24h热闻").fetchSemanticsNode().boundsInRoot
        // single takes the one textless clickable whose bottom lies within a quarter of the tab
        // height of the tabs' top; with tabs 40 px tall that is 10 px. No match or several matches
        // fail the test.
        val host = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().single {
            it.config.getOrNull(SemanticsProperties.Text) == null && abs(it.boundsInRoot.bottom - tabs.top) < tabs.height / 4
        }.id
        // The node is matched by the id found above and clicked 5 px inside its bottom-left
        // corner.
        rule.onNode(SemanticsMatcher("host image") { it.id == host }).performTouchInput { click(bottomLeft + Offset(5f, -5f)) }
    }

    // 从应用启动进入 AI播报 频道，在卡片上点开播报页（首页随后关闭，只留播报页）
    private fun <A : Activity> openFromTheCard(screen: Class<A>, open: () -> Unit, block: (ActivityScenario<A>) -> Unit) {
        // The player is shared across tests, so it is closed before the card flow starts.
        service.close()
        // 不显示活动入口，它浮在卡片的"查看全部"上
        StandIn.server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText()
            .replace("{{base}}", StandIn.server.baseUrl).replace("\"huodong\"", "\"noHuodong\""))
        // use closes the main page once the intent is captured, so only the broadcast screen runs
        // in block.
        val intent = rule.startMainPage().use {
            rule.onNodeWithText("AI播报").performScrollTo().performClick()
            rule.waitForServer { rule.hasText("热闻：交通动态第1条") }
            // Drains the launches from app start and the channel, so the next read is the card's
            // own launch.
            while (shadowOf(app).nextStartedActivity != null) Unit
            open()
            // Becomes the value of intent; a missing launch fails at the class name check below.
            shadowOf(app).nextStartedActivity
        }
        assertEquals(screen.name, intent.component?.className)
        // The captured intent is relaunched in a new scenario, which block drives and use then
        // closes.
        ActivityScenario.launch<A>(intent).use(block)
    }

    @Test
    fun hot24ListPlaysTheTappedItemAndLoadsMore() {
        StandIn.fresh()
        openFromTheCard(Hot24HourBroadcastActivity::class.java, { viewAll("24h热闻", "热闻：交通动态第1条") }) {
            rule.waitForServer { rule.hasText("24h热闻：教育新闻第1条") }
            // 标题在返回键之外居中
            assertEquals(app.resources.displayMetrics.widthPixels / 2f, rule.onNodeWithText("24h热闻").fetchSemanticsNode().boundsInRoot.center.x, 1f)
            rule.onNodeWithText("12月16日·星期三").assertExists()
            rule.onNodeWithText("一键播报").assertExists()
            // 点内容播报这一条，播放列表是页面上的全部播报（不含日期行），在悬浮播放条中播放
            rule.onNodeWithText("第2条热闻", substring = true).performClick()
            assertEquals("24h热闻：医疗新闻第2条", service.getCurrentModel()?.title)
            // Play state 1 is asserted right after the tap.
            assertEquals(1, service.getPlayState())
            assertEquals(6, service.getPlaylistSize())
            assertTrue(FloatingX.control().isShow())
            assertEquals("24h热闻", lastClickType())
            // 播放器显示时不再显示一键播报
            rule.waitForServer { !rule.hasText("一键播报") }
            // 滑到底加载下一页
            rule.waitForServer { scrollDown(); pages("api/aibroadcast/hot24") == listOf("1", "2") }
            // performScrollToNode throws until the page-two item is in the list, so runCatching
            // turns that into a poll.
            rule.waitForServer { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("24h热闻：生态新闻第7条")) }.isSuccess }
        }
    }

    @Test
    fun aListWhosePlaylistTypeIsTheScreenTitlePlaysOnOpeningAndAFailedLoadRefreshes() {
        val server = StandIn.fresh()
        // The first load fails, so the screen shows the refresh tip.
        server.put("api/aibroadcast/hot24", """{"stateCode":500,"message":"服务异常"}""")
        openFromTheCard(Hot24HourBroadcastActivity::class.java, { viewAll("24h热闻", "热闻：交通动态第1条") }) {
            rule.waitForServer { rule.hasText("刷新数据") }
            // With the playlist type already equal to the screen title, the reload is expected to
            // start the first item by itself and reset the type to empty.
            service.setPlaylistType("24h热闻")
            // Clears the error response so the retry loads the list.
            server.clear()
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { service.getCurrentModel()?.title == "24h热闻：教育新闻第1条" }
            assertEquals("", service.getPlaylistType())
        }
    }

    @Test
    fun morningAndEveningGridsPlayMp3ItemsAndLoadMore() {
        StandIn.fresh()
        val url = StandIn.server.baseUrl + "files/aibroadcast_silence.mp3"
        // Registers the mp3 URL with a 60 s duration and zero preparation delay, so the shadow
        // player can prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        openFromTheCard(GoodMorningBroadcastActivity::class.java, { viewAll("早安湖南", "早间要闻：交通消息第1条") }) {
            rule.waitForServer { rule.hasText("12月16日") }
            // Counts the 播报 chips before playback; the playing item later shows an animation
            // instead, so the count drops by one.
            val chips = rule.onAllNodesWithText("播报").fetchSemanticsNodes().size
            rule.onAllNodesWithText("播报").onFirst().performClick()
            // Runs pending main-looper tasks so the playback started by the tap is settled before
            // its state is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("p1_1", service.getCurrentModel()?.id)
            assertEquals(1, service.getPlayState())
            assertTrue(FloatingX.control().isShow())
            assertEquals("早安湖南", lastClickType())
            // 正在播放的一项显示播放动画而不是"播报"
            rule.waitForServer { rule.onAllNodesWithText("播报").fetchSemanticsNodes().size == chips - 1 }
            rule.waitForServer { scrollDown(); pages("api/aibroadcast/morning") == listOf("1", "2") }
            // Both the first page and the next page are requested with period 1.
            assertEquals(listOf("1", "1"), StandIn.server.received("api/aibroadcast/morning").map { it["period"] })
        }
        // 晚安的"查看全部"打开同一页面的晚安播报
        StandIn.fresh()
        openFromTheCard(GoodMorningBroadcastActivity::class.java, { viewAll("晚安湖南", "晚间要闻：医疗消息第1条") }) {
            rule.waitForServer { StandIn.server.received("api/aibroadcast/morning").isNotEmpty() }
            // The evening card leads to exactly one request to the same endpoint, with period 2.
            assertEquals(listOf("2"), StandIn.server.received("api/aibroadcast/morning").map { it["period"] })
        }
    }

    @Test
    fun newspaperRowsAndSectionHeadersPlayFromTheWholeDay() {
        StandIn.fresh()
        // The newspaper screen is opened from the host image, not from a view-all link.
        openFromTheCard(NewsPaperBroadcastActivity::class.java, { tapHostImage() }) {
            rule.waitForServer { rule.hasText("2026年12月16日") }
            rule.onNodeWithText("一键播报").assertExists()
            rule.onNodeWithText("报刊播报：医疗稿件第2篇").performClick()
            assertEquals("报刊播报：医疗稿件第2篇", service.getCurrentModel()?.title)
            // The whole day's articles make up the playlist of 10 entries.
            assertEquals(10, service.getPlaylistSize())
            assertEquals("示例报刊电子版", lastClickType())
            // 点版面标题从这一版的第一篇播起
            rule.onNodeWithText("示例日报第02版：综合").performClick()
            assertEquals("报刊播报：农业稿件第4篇", service.getCurrentModel()?.title)
            // 没有稿件的版面，点标题不换播放内容
            rule.onNodeWithText("示例日报第03版：副刊").performClick()
            // A section without articles leaves the current item unchanged.
            assertEquals("报刊播报：农业稿件第4篇", service.getCurrentModel()?.title)
            rule.waitForServer { !rule.hasText("一键播报") }
        }
    }
}
