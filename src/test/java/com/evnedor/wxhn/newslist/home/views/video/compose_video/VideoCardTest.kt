/*
 * Opens the video channel on a reset server and checks its cards. For short video cards, it checks
 * the account, live badge and open target. For the list video, it checks the mobile-network prompt
 * before play, the pause under the comment dialog, the live-room link, the mute toggle and the
 * column link. Shadows are prepared before launch: media info for each video URL so the player can
 * prepare, and a connected mobile network so the prompt appears. startedIntents drains the intent
 * queue. Calling it just before a tap clears older intents so assertOpened sees only the one from
 * that tap.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import com.evnedor.wxhn.newslist.home.views.vote.openVideoChannel
import com.evnedor.wxhn.newslist.home.views.vote.scrollToText
import com.evnedor.wxhn.newslist.home.views.vote.tapText
import xyz.doikki.videoplayer.player.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class VideoCardTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Pulls intents until nextStartedActivity returns null, which empties the shadow's queue.
     */
    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun assertOpened(url: String) {
        // single() fails when the tap started no activity or more than one.
        val intent = startedIntents().single()
        assertEquals(WebPageActivity::class.java.name, intent.component?.className)
        assertEquals(StandIn.server.baseUrl + url, intent.getStringExtra("url"))
    }

    @Test
    fun shortVideoCardsShowTheAccountAndLiveBadgeAndOpenTheVideo() {
        StandIn.fresh()
        rule.openVideoChannel().use {
            rule.scrollToText("直播：湘江两岸灯光秀")
            rule.onNodeWithText("直播中").assertExists()
            rule.scrollToText("橘子洲头的清晨")
            assertTrue(rule.hasText("长沙发布"))
            // Discards the intents recorded during startup and scrolling.
            startedIntents()
            rule.tapText("橘子洲头的清晨")
            assertOpened("files/news_article.html?video=vd2")
        }
    }

    // Robolectric 的 MediaPlayer 不读视频：告诉它视频的时长
    private fun playable(id: String) = ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(StandIn.server.baseUrl + "files/video_$id.mp4"), ShadowMediaPlayer.MediaInfo(125_000, 100)
    )

    // 用移动网络上网
    private fun onMobileNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED
        ))
    }

    // 页面中的列表视频播放器
    private fun player(scenario: ActivityScenario<*>): VideoView {
        var found: VideoView? = null
        fun find(view: View) {
            // Keeps the last VideoView met in the walk. The !! fails the test when none is in the
            // tree.
            if (view is VideoView) found = view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))
        }
        scenario.onActivity { find(it.window.decorView) }
        return found!!
    }

    // 显示在屏幕上的 text（lowest 时取最下面的一个）
    private fun onScreen(text: String, lowest: Boolean = false): SemanticsNodeInteraction {
        // Keeps only the nodes lying wholly within the screen width, dropping those laid out to
        // its left or right.
        val nodes = rule.onAllNodesWithText(text).fetchSemanticsNodes().filter { it.boundsInRoot.left >= 0f && it.boundsInRoot.right <= app.resources.displayMetrics.widthPixels }
        // lowest picks the node with the greatest top; otherwise the first match in tree order is
        // used.
        val node = if (lowest) nodes.maxBy { it.boundsInRoot.top } else nodes.first()
        return rule.onNode(SemanticsMatcher(text) { it.id == node.id })
    }

    @Test
    fun theListVideoPlaysAfterTheMobileNetworkPromptAndItsBottomBarWorks() {
        StandIn.fresh()
        playable("vd1")
        playable("vd4")
        onMobileNetwork()
        rule.openVideoChannel().use { scenario ->
            rule.scrollToText("湘江夜景延时摄影")
            listOf("02:05", "长沙发布", "本地", "8", "2023-11-14").forEach { assertTrue(it, rule.hasText(it)) }
            rule.tapText("02:05")
            rule.waitForServer { rule.hasText("您正在使用移动网络，继续播放将消耗流量") }
            rule.tapText("继续播放")
            // The duration label disappears once playback has started.
            rule.waitForServer { !rule.hasText("02:05") }
            assertTrue(player(scenario).isPlaying)

            // 评论面板显示时暂停，关闭后继续播放
            rule.scrollToText("2023-11-14")
            // "8" is the comment count in the bottom bar, and tapping it opens the comment dialog.
            onScreen("8").performClick()
            rule.waitForServer { ShadowDialog.getLatestDialog()?.isShowing == true }
            // The player pauses while the dialog shows and resumes after dismissal and idle.
            assertFalse(player(scenario).isPlaying)
            ShadowDialog.getLatestDialog().dismiss()
            rule.waitForIdle()
            assertTrue(player(scenario).isPlaying)

            // 直播视频：播放时可进入直播间
            rule.scrollToText("明年最期待的城市活动")
            // Clicks 60 dp below the title's bottom, at its horizontal centre, to reach the video
            // area under the live card's title.
            rule.onNodeWithText("直播：城市早高峰").performTouchInput { click(Offset(centerX, bottom + 60.dp.toPx())) }
            rule.waitForServer { rule.hasText("点击进入直播间") }
            // 左下角的静音键：切换静音，正在播放的视频跟着切换
            val live = rule.onNodeWithText("点击进入直播间").fetchSemanticsNode().boundsInRoot
            // The mute button is the only clickable node wholly left of the live link and level
            // with it. single() fails if there is none or more than one.
            val mute = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .filter { it.boundsInRoot.right <= live.left && it.boundsInRoot.center.y in live.top..live.bottom }.single()
            val quiet = VideoPlayer.getInstance().isQuiet
            val before = quiet.value
            rule.onNode(SemanticsMatcher("mute") { it.id == mute.id }).performClick()
            // The shared VideoPlayer quiet flag and the view's mute state flip together on the
            // first click. The second click restores both.
            assertEquals(listOf(!before, !before), listOf(quiet.value, player(scenario).isMute))
            rule.onNode(SemanticsMatcher("mute") { it.id == mute.id }).performClick()
            assertEquals(listOf(before, before), listOf(quiet.value, player(scenario).isMute))
            startedIntents()
            rule.tapText("点击进入直播间")
            assertOpened("files/news_article.html?live=vd4")

            // 栏目：在新闻首页打开该栏目
            rule.scrollToText("2023-11-14")
            // lowest picks the bottom-most "本地", on the card beside the date, rather than an
            // earlier match higher up.
            onScreen("本地", lowest = true).performClick()
            // The column opens in the news home, shown by its first news title.
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
        }
    }
}
