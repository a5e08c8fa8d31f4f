/*
 * Tests the short-video feed on the media tab through VideoPlayerHomeViewModel and the shared
 * VideoHomePlayer. It covers playback following the page, back leaving full screen, loading of the
 * next page, and the cover's texts and buttons. It also covers the pure mode bar's speed and
 * progress, the preparation overlay following the play state, and login rules for favourite and
 * like. The view model comes from the activity's ViewModelProvider, so the test reads the
 * videoList the screen uses. next() swipes along the right edge and waits for the target item's
 * state to reach 3.
 */
package cn.com.elrotor.mobile.xhnmedia

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoHomePlayer
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import xyz.doikki.videoplayer.player.VideoViewManager

@RunWith(AndroidJUnit4::class)
class VideoFeedTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Drains the started-intent queue; generateSequence stops at the first null.
     */
    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    private fun ActivityScenario<SplashActivity>.videos(): VideoPlayerHomeViewModel {
        var model: VideoPlayerHomeViewModel? = null
        // onActivity runs on the main thread, and the model is handed out through the captured
        // variable.
        onActivity { model = ViewModelProvider(it)[VideoPlayerHomeViewModel::class.java] }
        return model!!
    }

    /**
     * videoPlayState is a mutable state that the tests both read and set directly.
     */
    private fun VideoPlayerHomeViewModel.state(index: Int) = videoList[index].videoPackage.videoPlayState

    // 翻到下一条并等它开始播放（封面中间的拖动为调节进度，翻页在右侧边缘）
    private fun next(videos: VideoPlayerHomeViewModel, index: Int) {
        // Swipes from 60% to 10% of the height in 150 ms, 5 px inside the right edge.
        rule.onRoot().performTouchInput { swipe(Offset(right - 5, height * 0.6f), Offset(right - 5, height * 0.1f), 150) }
        // Waits for the same value 3 that each test waits for on item 0 after opening.
        rule.waitForServer { videos.state(index).value == 3 }
    }

    // 文字上方的可点击控件（如收藏的图标）
    private fun above(text: String): SemanticsNodeInteraction {
        val label = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot
        // Keeps clickable nodes whose bottom is at most 1 px below the label's top and whose
        // centre lies within the label's width. The lowest of them is the one nearest above the
        // label. maxBy throws if none matches.
        val node = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.bottom <= label.top + 1 && it.boundsInRoot.center.x in label.left..label.right }
            .maxBy { it.boundsInRoot.bottom }
        // Matching by semantics id acts on exactly the node that was found.
        return rule.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    }

    private fun clickAbove(text: String) = above(text).performClick()

    private fun login() {
        // commit() writes the uid at once. From then on the favourite taps below succeed instead
        // of asking for a login.
        app.getSharedPreferences("wxhn_user_info", Context.MODE_PRIVATE).edit().putString("uid", "u1").commit()
    }

    @Test
    fun theFeedPlaysTheCurrentVideoLoadsTheNextPageAndBackLeavesFullScreen() {
        rule.openMedia().use { scenario ->
            val videos = scenario.videos()
            rule.waitForServer { videos.state(0).value == 3 }
            next(videos, 1)
            // After moving to item 1, item 0's state goes back to 0.
            assertEquals(0, videos.state(0).value)

            // 横屏视频：全屏后返回键只退出全屏
            rule.onNodeWithText("查看全屏").performClick()
            rule.waitForIdle()
            assertTrue(VideoHomePlayer.getInstance().isFullScreen.value)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitForIdle()
            assertFalse(VideoHomePlayer.getInstance().isFullScreen.value)
            // Back is used up by leaving full screen, so the activity is not finishing.
            scenario.onActivity { assertFalse(it.isFinishing) }

            // 翻到倒数第二条时加载下一页
            (2..8).forEach { next(videos, it) }
            // After swiping through items 2 to 8 the list holds 12. Exactly two list requests were
            // sent, with page "1" and then "2".
            rule.waitForServer { videos.videoList.size == 12 }
            assertEquals(listOf("1", "2"), StandIn.server.received("api/media/video/list").map { it["page"] })
        }
    }

    @Test
    fun theCoverShowsTheVideosTextsAndOpensItsNewsAndLiveRoom() {
        rule.openMedia().use { scenario ->
            val videos = scenario.videos()
            rule.waitForServer { videos.state(0).value == 3 }
            // As later taps show, 11 is the first video's like count and 1 opens its comments.
            listOf("湖南", "12-01", "11", "1", "收藏", "分享", "纯净").forEach { rule.onNodeWithText(it).assertExists() }
            assertFalse(rule.hasText("查看全屏"))
            // 文字在下半屏的左边，按钮在它右边
            val title = rule.onNodeWithText("短视频第1条：湘江两岸的早晨").fetchSemanticsNode().boundsInRoot
            val share = rule.onNodeWithText("分享").fetchSemanticsNode().boundsInRoot
            val height = rule.onRoot().fetchSemanticsNode().size.height
            // The title and share button must sit in the lower half, and share must start at or
            // right of the title's right edge.
            assertTrue(title.top > height / 2 && share.top > height / 2 && share.left >= title.right)
            startedIntents()
            rule.onNodeWithText("查看全文").performClick()
            val news = startedIntents().single()
            assertEquals(WebPageActivity::class.java.name, news.component!!.className)
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?video=v1", news.getStringExtra("url"))

            // 评论打开评论面板，评论带着视频的类别发出；分享打开系统的分享面板
            rule.onNodeWithText("1").performClick()
            // The comment panel is a Dialog, so it is found through ShadowDialog rather than the
            // Compose tree.
            rule.waitForServer { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().run {
                findViewById<EditText>(R.id.edit_content).setText("好看")
                findViewById<View>(R.id.btn_ok).performClick()
            }
            rule.waitForServer { StandIn.server.received("api/comment/add").isNotEmpty() }
            val comment = StandIn.server.received("api/comment/add").single()
            // The request carries the video id v1, target type 501 and the typed text.
            assertEquals(listOf("v1", "501", "好看"), listOf(comment["targetId"], comment["targetType"], comment["content"]))
            rule.onNodeWithText("分享").performClick()
            // The started intent wraps the send intent in EXTRA_INTENT, as a chooser does. Its
            // text ends with the video's news link.
            val send = startedIntents().single().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_SEND, send.action)
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("files/news_article.html?video=v1"))

            next(videos, 1)
            next(videos, 2)
            // 直播：直播中的标签，进入直播间，没有点赞
            listOf("直播中", "点击进入直播间").forEach { rule.onNodeWithText(it).assertExists() }
            assertFalse(rule.hasText("13"))
            rule.onNodeWithText("点击进入直播间").performClick()
            // The live item's button opens its own news page, here for v3.
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?video=v3", startedIntents().single().getStringExtra("url"))

            next(videos, 3)
            rule.onNodeWithText("湖南美食合集").assertExists()
            // 只播放的视频没有"查看全文"，不能点赞、评论的没有这两个按钮
            next(videos, 4)
            // Item 4 must show none of "查看全文", "点赞" or "5".
            assertFalse(rule.hasText("查看全文") || rule.hasText("点赞") || rule.hasText("5"))
        }
    }

    @Test
    fun theSheetAndThePureModeBarSetSpeedAndSeek() {
        rule.openMedia().use { scenario ->
            val videos = scenario.videos()
            rule.waitForServer { videos.state(0).value == 3 }
            rule.onNodeWithText("纯净").performClick()
            // Tapping "纯净" first opens a sheet offering the speeds and the pure mode entry.
            listOf("倍数", "0.5x", "1.5x", "2.0x").forEach { rule.onNodeWithText(it).assertExists() }
            rule.onNodeWithText("纯净模式").performClick()
            // 纯净模式：只有进度条、倍数和退出
            assertFalse(rule.hasText("短视频第1条：湘江两岸的早晨") || rule.hasText("倍数"))
            // Sets progress through the semantics action on the single node that defines
            // SetProgress; onNode fails if more than one does.
            rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(500f) }
            rule.waitForIdle()
            // The player's progress must be within 1 of the value set.
            assertEquals(500f, VideoHomePlayer.getInstance().getProgress(), 1f)

            // Each tap on the speed label moves to the next speed: 1.0x, 1.5x, 2.0x, and then
            // 0.5x, so the cycle wraps.
            rule.onNodeWithText("1.0x").performClick()
            rule.onNodeWithText("1.5x").performClick()
            rule.onNodeWithText("2.0x").performClick()
            rule.onNodeWithText("0.5x").assertExists()
            rule.onNodeWithText("退出").performClick()
            // Leaving pure mode brings the cover texts back.
            rule.onNodeWithText("短视频第1条：湘江两岸的早晨").assertExists()
        }
    }

    @Test
    fun thePreparationOverlayFollowsThePlayState() {
        rule.openMedia().use { scenario ->
            val state = scenario.videos().state(0)
            rule.waitForServer { state.value == 3 }
            // 播放中不显示封面与时长
            assertFalse(rule.hasText("01:01"))
            // Setting the state by hand drives the overlay without real playback. With 1, the
            // duration 01:01 and an indeterminate progress bar appear.
            state.value = 1
            rule.waitForIdle()
            rule.onNodeWithText("01:01").assertExists()
            rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
            // 移动网络下暂停：点击后允许用移动网络播放
            state.value = 8
            rule.waitForIdle()
            rule.onNodeWithText("\u7ee7\u7eed\u64ad\u653e").performClick()
            // The choice is read back from the player library's VideoViewManager singleton.
            assertTrue(VideoViewManager.instance().playOnMobileNetwork())
            state.value = 4
            rule.waitForIdle()
            // With state 4, the duration is hidden again.
            assertFalse(rule.hasText("01:01"))
        }
    }

    @Test
    fun favouriteNeedsLoginAndLikeIsSentOnce() {
        rule.openMedia().use {
            startedIntents()
            clickAbove("收藏")
            assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast())
            // Without a uid, favouriting shows a toast and starts LoginActivity only once.
            assertEquals(LoginActivity::class.java.name, startedIntents().single().component!!.className)

            login()
            clickAbove("收藏")
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
            // ShoucangUtil keeps favourites by video id, so it follows each toggle.
            assertTrue(ShoucangUtil.isShoucang("v1"))
            clickAbove("收藏")
            assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast())
            assertFalse(ShoucangUtil.isShoucang("v1"))

            rule.onNodeWithText("11").performClick()
            // Liking raises the shown count from 11 to 12 and marks v1 as liked.
            rule.waitForServer { rule.hasText("12") }
            assertTrue(SharedPreferencesTools.hasZan("v1"))
            rule.onNodeWithText("12").performClick()
            rule.waitForIdle()
            // The second tap sends nothing more, so there is exactly one zan request, with newsId
            // v1.
            assertEquals(listOf("v1"), StandIn.server.received("api/video/zan").map { it["newsId"] })
            clickAbove("收藏")
            // Favouriting again leaves a saved favourite for the next launch below.
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        }
        // 再次打开，收藏过的视频显示已收藏的（橙色）图标
        rule.openMedia().use {
            // A new openMedia starts a fresh activity. The icon's centre pixel must reach the
            // given colour, showing the favourite was kept across launches.
            rule.waitForServer { above("收藏").captureToImage().asAndroidBitmap().let { it.getPixel(it.width / 2, it.height / 2) } == 0xFFF5A623.toInt() }
        }
    }
}
