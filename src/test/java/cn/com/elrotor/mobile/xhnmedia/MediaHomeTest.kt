/*
 * Provides openMedia() and openMediaPage(), which the other media tests use to reach the media
 * tab. They register a 60 s video for the shadow media player, start the main page, tap the tab
 * and wait for the first feed title. MediaHomeTest then checks the colours of each page. The video
 * page has a black bottom bar and white tab labels, while the live page has a white bar and dark
 * labels. A left swipe on the live page must reach the witness page.
 */
package cn.com.elrotor.mobile.xhnmedia

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Starts the app and opens the media tab, waiting for the first video of the feed.
 */
fun ComposeTestRule.openMedia(): ActivityScenario<SplashActivity> {
    // The video must be registered before startMainPage. The shadow player then finds a 60_000 ms
    // duration with no preparation delay for the feed's video file.
    val server = StandIn.fresh()
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl + "files/media_video.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0))
    val scenario = startMainPage()
    onNodeWithText("视听").performClick()
    // The first feed title showing marks that the feed's data has arrived.
    waitForServer { hasText("短视频第1条：湘江两岸的早晨") }
    return scenario
}

/**
 * Opens the media tab's page [tab] (直播 or 目击者) and waits until [until] shows.
 */
fun ComposeTestRule.openMediaPage(tab: String, until: String): ActivityScenario<SplashActivity> {
    val scenario = openMedia()
    onNodeWithText(tab).performClick()
    // until should be text only the chosen page shows, so its appearance marks that the page has
    // loaded.
    waitForServer { hasText(until) }
    return scenario
}

@RunWith(AndroidJUnit4::class)
class MediaHomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    // 底部栏"首页"左上角的颜色
    private fun bottomBarColor() = rule.onNodeWithText("首页").captureToImage().asAndroidBitmap().getPixel(1, 1)

    // 文字的颜色
    private fun textColor(text: String): Color {
        val results = ArrayList<TextLayoutResult>()
        // GetTextLayoutResult adds the node's layout, whose input style holds the colour the text
        // is drawn with.
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        return results[0].layoutInput.style.color
    }

    @Test
    fun threePagesSwipeWithTheTabsAndTheVideoPageIsDark() {
        rule.openMedia().use {
            listOf("推荐", "直播", "目击者").forEach { rule.onNodeWithText(it).assertExists() }
            // 视频页：标签文字为白色，底部栏为黑色
            assertEquals(android.graphics.Color.BLACK, bottomBarColor())
            // The bar is compared as an ARGB int read from a captured pixel, and the label as a
            // Compose Color from the text style.
            assertEquals(Color.White, textColor("直播"))

            rule.onNodeWithText("直播").performClick()
            rule.waitForServer { rule.hasText("正在直播") }
            assertEquals(android.graphics.Color.WHITE, bottomBarColor())
            assertEquals(Color(0xFF191F24), textColor("直播"))

            // 选中的栏目可以左右滑动
            rule.onNodeWithText("正在直播").performTouchInput { swipeLeft() }
            // The swipe moves to the next tab's page, whose first item must appear.
            rule.waitForServer { rule.hasText("目击：街角第1幕") }
        }
    }
}
