package cn.com.elrotor.mobile.xhnnews.aibroadcast

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class AiBroadcastScreensTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val service get() = SPIInstance.audioPlayerService!!

    private fun pages(endpoint: String) = StandIn.server.received(endpoint).map { it["page"] }

    private fun scrollDown() = rule.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }

    private fun lastClickType() = Monitor.getInstance().getRecentEvents().last { it.first == "ai_broadcast_item_click" }.second["type"]

    private fun <A : android.app.Activity> launch(activity: Class<A>, period: Int = 1): ActivityScenario<A> {
        service.close()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        return ActivityScenario.launch(Intent(app, activity).putExtra("period", period))
    }

    @Test
    fun hot24ListPlaysTheTappedItemAndLoadsMore() {
        StandIn.fresh()
        launch(Hot24HourBroadcastActivity::class.java).use {
            rule.waitForServer { rule.hasText("24h热闻：教育新闻第1条") }
            rule.onNodeWithText("12月16日·星期三").assertExists()
            rule.onNodeWithText("一键播报").assertExists()
            // 点内容播报这一条，播放列表是页面上的全部播报（不含日期行）
            rule.onNodeWithText("第2条热闻", substring = true).performClick()
            assertEquals("24h热闻：医疗新闻第2条", service.getCurrentBroadcast()?.title)
            assertEquals(1, service.getPlayState())
            assertEquals(6, service.getPlaylistSize())
            assertEquals("24h热闻", lastClickType())
            // 播放器显示时不再显示一键播报
            rule.waitForServer { !rule.hasText("一键播报") }
            // 滑到底加载下一页
            rule.waitForServer { scrollDown(); pages("api/aibroadcast/hot24") == listOf("1", "2") }
            rule.waitForServer { runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("24h热闻：生态新闻第7条")) }.isSuccess }
        }
    }

    @Test
    fun aListWhosePlaylistTypeIsTheScreenTitlePlaysOnOpeningAndAFailedLoadRefreshes() {
        val server = StandIn.fresh()
        server.put("api/aibroadcast/hot24", """{"stateCode":500,"message":"服务异常"}""")
        launch(Hot24HourBroadcastActivity::class.java).use {
            rule.waitForServer { rule.hasText("刷新数据") }
            service.setPlaylistType("24h热闻")
            server.clear()
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { service.getCurrentBroadcast()?.title == "24h热闻：教育新闻第1条" }
            assertEquals("", service.getPlaylistType())
        }
    }

    @Test
    fun morningGridPlaysMp3ItemsAndLoadsMore() {
        StandIn.fresh()
        val url = StandIn.server.baseUrl + "files/aibroadcast_silence.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60_000, 0))
        launch(GoodMorningBroadcastActivity::class.java).use {
            rule.waitForServer { rule.hasText("12月16日") }
            val chips = rule.onAllNodesWithText("播报").fetchSemanticsNodes().size
            rule.onAllNodesWithText("播报").onFirst().performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("p1_1", service.getCurrentItem()?.id)
            assertEquals(1, service.getPlayState())
            assertEquals("早安湖南", lastClickType())
            // 正在播放的一项显示播放动画而不是"播报"
            rule.waitForServer { rule.onAllNodesWithText("播报").fetchSemanticsNodes().size == chips - 1 }
            rule.waitForServer { scrollDown(); pages("api/aibroadcast/morning") == listOf("1", "2") }
            assertEquals(listOf("1", "1"), StandIn.server.received("api/aibroadcast/morning").map { it["period"] })
        }
    }

    @Test
    fun newspaperRowsAndSectionHeadersPlayFromTheWholeDay() {
        StandIn.fresh()
        launch(NewsPaperBroadcastActivity::class.java).use {
            rule.waitForServer { rule.hasText("2026年12月16日") }
            rule.onNodeWithText("一键播报").assertExists()
            rule.onNodeWithText("报刊播报：医疗稿件第2篇").performClick()
            assertEquals("报刊播报：医疗稿件第2篇", service.getCurrentItem()?.title)
            assertEquals(10, service.getPlaylistSize())
            assertEquals("示例报刊电子版", lastClickType())
            // 点版面标题从这一版的第一篇播起
            rule.onNodeWithText("示例日报第02版：综合").performClick()
            assertEquals("报刊播报：农业稿件第4篇", service.getCurrentItem()?.title)
            rule.waitForServer { !rule.hasText("一键播报") }
        }
    }
}
