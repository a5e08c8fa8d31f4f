/*
 * Opens the live page of the media tab and checks its carousel. The first slide's texts must show,
 * and advancing the clock 5.5 s must bring up the next slide. Tapping a slide opens its news page
 * in WebPageActivity, and "更多" opens VideoLivingActivity with module_id live_1. startedIntents()
 * empties the queue of started intents, so that each tap's launch can be checked with single().
 */
package cn.com.elrotor.mobile.xhnmedia

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.xhnmedia.live.ui.living.VideoLivingActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LiveLivingTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * generateSequence stops at the first null, so this drains the queue and returns everything
     * that was in it.
     */
    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun theCarouselTurnsEveryFiveSecondsAndOpensThePlayerAndTheLiveList() {
        rule.openMediaPage("直播", "正在直播").use {
            listOf("3场直播", "直播：岳麓山红叶", "直播中", "点击进入直播间").forEach { rule.onNodeWithText(it).assertExists() }
            // 5.5 s is just over one 5-second turn of the carousel.
            rule.mainClock.advanceTimeBy(5_500)
            rule.waitForServer { rule.hasText("直播：湘江夜景") }

            // Discards launches made while opening the app, so only the tap's intent remains.
            startedIntents()
            rule.onNodeWithText("直播：湘江夜景").performClick()
            val player = startedIntents().single()
            assertEquals(WebPageActivity::class.java.name, player.component!!.className)
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?live=2", player.getStringExtra("url"))

            rule.onNodeWithText("更多").performClick()
            // The earlier call emptied the queue, so single() proves "更多" started exactly one
            // activity.
            val more = startedIntents().single()
            assertEquals(VideoLivingActivity::class.java.name, more.component!!.className)
            assertEquals("live_1", more.getStringExtra("module_id"))
        }
    }
}
