/*
 * Drives AdActivity directly over ad lists saved in WelcomeInstance. Image ads advance on a timer,
 * and the last one closes the screen. A tap opens the ad's page in WebPageActivity and records a
 * Monitor event, and the skip button closes the screen. A video ad moves on when playback ends. An
 * empty list, or an image that fails to load, finishes the activity at once. Ads are built by
 * ad(), which points every image at a local resource file. waitUntilClosed() treats isFinishing as
 * the sign that the activity is done.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.evnedor.wxhn.newslist.home.views.ad.AdVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class WelcomeAdTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val image = "file://" + File("src/main/res/mipmap/tips_no_data.png").absolutePath

    /**
     * ImageUrl and videoCover get the same image. videoUrl, and a JSON holding only that url, are
     * set only when a video is given, so other ads carry no video fields.
     */
    private fun ad(tag: String, url: String? = null, imageUrl: String = image, videoUrl: String? = null) = Welcome_ad().apply {
        this.tag = tag
        this.url = url
        ImageUrl = imageUrl
        videoCover = imageUrl
        if (videoUrl != null) {
            this.videoUrl = videoUrl
            videoJson = "{\"url\":\"$videoUrl\"}"
        }
    }

    /**
     * Polls for up to 5000 ms. onActivity runs its block on the main thread, where isFinishing is
     * read into the local flag.
     */
    private fun waitUntilClosed(scenario: ActivityScenario<AdActivity>) = rule.waitUntil(5000) {
        var finishing = false
        scenario.onActivity { finishing = it.isFinishing }
        finishing
    }

    @Test
    fun pagesThroughTheAdsAfterTheDelayAndTheLastOneCloses() {
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf(ad("广告一"), ad("广告二")))
        ActivityScenario.launch(AdActivity::class.java).use { scenario ->
            rule.mainClock.autoAdvance = false
            rule.onNodeWithText("广告一").assertExists()
            // With automatic advancing off, each 3500 ms step must pass the paging delay. The
            // first step moves from ad one to ad two, and the second runs out the last ad.
            rule.mainClock.advanceTimeBy(3500)
            rule.onNodeWithText("广告二").assertExists()
            rule.mainClock.advanceTimeBy(3500)
            // Turns the clock back on so the finish that was triggered can run and be observed.
            rule.mainClock.autoAdvance = true
            waitUntilClosed(scenario)
        }
    }

    @Test
    fun tappingAnAdOpensItsPageAndSkipCloses() {
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf(ad("广告一", url = "http://127.0.0.1/ad.html"), ad("广告二")))
        ActivityScenario.launch(AdActivity::class.java).use { scenario ->
            rule.onNodeWithText("广告一").performClick()
            // nextStartedActivity removes the intent it returns, so this check sees the launch
            // caused by the tap.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebPageActivity::class.java.name, intent.component!!.className)
            assertEquals("http://127.0.0.1/ad.html", intent.getStringExtra("url"))
            // The default is true, so this only passes if needSB is present and set to false.
            assertFalse(intent.getBooleanExtra("needSB", true))
            // The tap also records a welcome_detail event keyed by the ad's url. It is read as the
            // newest recent event.
            val event = Monitor.getInstance().getRecentEvents().last()
            assertEquals("welcome_detail" to mapOf("url" to "http://127.0.0.1/ad.html"), event)
            rule.onNodeWithText("跳过").performClick()
            waitUntilClosed(scenario)
        }
    }

    @Test
    fun videoAdMovesOnWhenPlaybackEnds() {
        val video = "http://127.0.0.1/welcome.mp4"
        // Registers a 1000 ms duration with no preparation delay for this URL, so the shadow
        // player can finish playback by itself.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf(ad("视频", videoUrl = video)))
        ActivityScenario.launch(AdActivity::class.java).use { scenario ->
            rule.waitUntil(5000) { AdVideoPlayer.getInstance().playerState.intValue == AdVideoPlayer.STATE_PLAYING }
            // The player singleton reports the ad's video as its current URL once it plays.
            assertEquals(video, AdVideoPlayer.getInstance().currentUrl)
            // 视频开始播放后封面和标签不再显示
            rule.onNodeWithText("视频").assertDoesNotExist()
            // Idling the main looper 1100 ms, just past the 1000 ms duration, lets the playback
            // reach its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            assertEquals(AdVideoPlayer.STATE_PLAYBACK_COMPLETED, AdVideoPlayer.getInstance().playerState.intValue)
            waitUntilClosed(scenario)
        }
    }

    @Test
    fun noAdsClosesAtOnce() {
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf())
        // With nothing to show, the activity must finish without any input.
        ActivityScenario.launch(AdActivity::class.java).use { waitUntilClosed(it) }
    }

    @Test
    fun anImageThatFailsToLoadCloses() {
        // A missing file as the first image is enough to close, even though a valid second ad
        // follows it.
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf(ad("广告一", imageUrl = "file:///no/such/image.png"), ad("广告二")))
        ActivityScenario.launch(AdActivity::class.java).use { waitUntilClosed(it) }
    }
}
