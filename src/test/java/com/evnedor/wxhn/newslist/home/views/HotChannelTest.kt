/*
 * Drives the real main page against a server seeded for each test with the hot channel list. Each
 * card kind is checked through the semantics tree, the intents that were started, NewsServiceImpl
 * log lines and the latest toast. openHot is the entry point for every test: it resets the server
 * and applies the test's edits to the list JSON or to the server. It then hides the floating
 * activity entry, opens the channel and waits for the countdown title before running the body
 * inside the scenario. Timed behaviour is stepped by turning off the compose main clock's
 * auto-advance, advancing it by hand, and switching it back on.
 */
package com.evnedor.wxhn.newslist.home.views

import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.services.NewsServiceImpl
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.screenTexts
import com.evnedor.wxhn.activity.newsList
import com.evnedor.wxhn.activity.openFromNewsList
import com.evnedor.wxhn.activity.scrollNewsListTo
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.StandInServer
import xyz.doikki.videoplayer.player.VideoView
import java.io.File

/**
 * 新闻首页的"热点"频道：轮播图、倒计时、列表卡片、通栏图片、热文、服务信息与提示升级的卡片
 */
@RunWith(AndroidJUnit4::class)
class HotChannelTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * This is the seed list JSON for the channel. Its {{base}} placeholders are filled with the
     * server's base URL before it is served.
     */
    private val listFile = File("stubs/server/data/api/news/list@ClassID=910.json")

    // 启动应用（不显示浮在列表右侧的活动入口），打开热点频道；edit 改写服务器的热点列表，prepare 在启动前设置服务器
    private fun openHot(
        edit: (String) -> String = { it },
        prepare: (StandInServer) -> Unit = {},
        block: (ActivityScenario<SplashActivity>) -> Unit
    ) {
        val server = StandIn.fresh()
        // prepare runs after the reset but before the channel and list puts and before app start,
        // so anything it serves is in place at launch.
        prepare(server)
        // The trailing slash is dropped so that "{{base}}/path" in the JSON does not become a
        // double slash.
        val base = server.baseUrl.trimEnd('/')
        server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText().replace("{{base}}", base).replace("\"huodong\"", "\"noHuodong\""))
        // edit receives the list after {{base}} is filled, so its replacements can match full
        // URLs.
        server.put("api/news/list", edit(listFile.readText().replace("{{base}}", base)))
        rule.startMainPage().use {
            rule.onNodeWithText("热点").performScrollTo().performClick()
            // The countdown card's title shows that the hot list has arrived and been drawn.
            rule.waitForServer { rule.hasText("距离马拉松开跑") }
            block(it)
        }
    }

    private fun scrollTo(text: String) = rule.scrollNewsListTo(text)

    private fun open(text: String): Intent = rule.openFromNewsList(text)

    /**
     * Both the target activity class and the url extra must match. The !! fails the test when the
     * intent names no component.
     */
    private fun assertWebPage(intent: Intent, url: String) {
        assertEquals(WebPageActivity::class.java.name, intent.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))
    }

    private fun article(query: String) = StandIn.server.baseUrl + "files/news_article.html?$query"

    /**
     * Returns true when NewsServiceImpl logged exactly msg under its TAG. It is used for taps that
     * go to that service rather than starting an activity.
     */
    private fun newsServiceLogged(msg: String) = ShadowLog.getLogsForTag(NewsServiceImpl.TAG).any { it.msg == msg }

    @Test
    fun bannerLoopsTheServerItemsAndOpensTheTappedOne() = openHot { _ ->
        rule.mainClock.autoAdvance = false
        // With auto-advance off, the banner moves only when the test advances the clock.
        rule.onNodeWithText("轮播：湘江新区夜景").assertExists()
        // 3.5 秒翻一页，第三页之后回到第一页
        listOf("轮播：橘子洲烟花", "轮播：岳麓山红叶", "轮播：湘江新区夜景").forEach {
            // 4 s is past one 3.5 s page turn but short of two, so each step lands on the next
            // item.
            rule.mainClock.advanceTimeBy(4_000)
            rule.onNodeWithText(it).assertExists()
        }
        // After three steps the banner is back on its first item, which is the one tapped here.
        assertWebPage(open("轮播：湘江新区夜景"), article("banner=910a"))
        // link 为 "1"：更多打开轮播图标题的更多列表
        rule.onAllNodesWithText("更多").onFirst().performClick()
        assertTrue(newsServiceLogged("openMore 热点轮播"))
        rule.mainClock.autoAdvance = true
    }

    @Test
    fun aBannerWithNoItemsShowsNothing() = openHot({ it.replace("\"ads\": [", "\"noAds\": [") }) { _ ->
        rule.onNodeWithText("轮播：湘江新区夜景").assertDoesNotExist()
        rule.onNodeWithText("距离马拉松开跑").assertExists()
    }

    /**
     * Counts VideoView instances by walking the view tree from the window's decor view. onActivity
     * runs the walk on the main thread.
     */
    private fun videoViews(scenario: ActivityScenario<SplashActivity>): Int {
        var count = 0
        fun find(view: View) {
            if (view is VideoView) count++
            if (view is ViewGroup) (0 until view.childCount).forEach { find(view.getChildAt(it)) }
        }
        scenario.onActivity { find(it.window.decorView) }
        return count
    }

    @Test
    fun aBannerWithAMiniVideoPlaysItWhileItIsTheCurrentPage() {
        val video = StandIn.server.baseUrl + "files/banner_mini.mp4"
        // ShadowMediaPlayer needs media info for this data source before it can prepare it. Here
        // the video is 60 000 ms long, with a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Adds a miniUrl to the first banner item by rewriting the line that holds its title.
        openHot({ it.replace("\"title\": \"轮播：湘江新区夜景\",", "\"title\": \"轮播：湘江新区夜景\", \"miniUrl\": \"$video\",") }) { scenario ->
            rule.mainClock.autoAdvance = false
            // 播放后盖在视频上的图片与标题不再显示
            rule.waitForServer { videoViews(scenario) == 1 && BannerVideoPlayerV2.instance.playbackState.value == VideoView.STATE_PLAYING }
            // Waits until exactly one player view is present and the shared BannerVideoPlayerV2
            // reports STATE_PLAYING.
            rule.waitForIdle()
            rule.onNodeWithText("轮播：湘江新区夜景").assertDoesNotExist()
            // 小视频的一页停留 6 秒，翻页后不再播放
            rule.mainClock.advanceTimeBy(5_000)
            rule.onNodeWithText("轮播：橘子洲烟花").assertDoesNotExist()
            rule.mainClock.advanceTimeBy(2_000)
            rule.onNodeWithText("轮播：橘子洲烟花").assertExists()
            // Once the page turns, the VideoView is removed and the shared player is back to
            // STATE_IDLE.
            assertEquals(0, videoViews(scenario))
            assertEquals(VideoView.STATE_IDLE, BannerVideoPlayerV2.instance.playbackState.value)
        }
    }

    @Test
    fun countdownShowsTheDaysAndHoursLeftUntilItsEndTime() {
        // The end time is 12 days 7 h 10 min ahead, in seconds. It replaces the fixed end time
        // that the seed list carries.
        val end = System.currentTimeMillis() / 1000 + 12 * 86_400 + 7 * 3_600 + 600
        openHot({ it.replace("1924905600", "$end") }) { _ ->
            assertTrue(rule.screenTexts(), rule.screenTexts().contains("距离马拉松开跑|倒计时|1|2|天|0|7|小时"))
            assertWebPage(open("距离马拉松开跑"), article("id=91002"))
        }
    }

    @Test
    fun aCardOfAStyleTheAppDoesNotKnowAsksForTheUpdate() = openHot(prepare = { server ->
        server.put("api/appconfig/config", File("stubs/server/data/api/appconfig/config.json").readText()
            .replace("{{base}}", server.baseUrl.trimEnd('/')).replace("\"latestVersionName\": \"1.0.0\"", "\"latestVersionName\": \"9.9.9\""))
    }) { _ ->
            scrollTo("立即升级")
            rule.onNodeWithText("需升级到最新版本").assertExists()
            rule.onNodeWithText("立即升级").performClick()
            assertEquals("发现新版本 V9.9.9", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun listCardsTurnTheirPagesAndOpenTheirNews() = openHot { _ ->
        scrollTo("实时更新")
        rule.mainClock.autoAdvance = false
        // 24小时热文：三条一页，3.5 秒后翻到第四条
        assertWebPage(open("热文一：长沙地铁新线开通"), article("id=91031"))
        rule.onNodeWithText("热文四：乡村旅游持续升温").assertDoesNotExist()
        rule.mainClock.advanceTimeBy(4_000)
        rule.onNodeWithText("热文四：乡村旅游持续升温").assertExists()
        rule.onNodeWithText("热文一：长沙地铁新线开通").assertDoesNotExist()
        rule.mainClock.autoAdvance = true
        val header = rule.onNodeWithText("实时更新").fetchSemanticsNode().boundsInRoot
        // Several "更多" links are on screen. The one whose centre lies within the vertical span of
        // the "实时更新" header belongs to the 24-hour card.
        val more = rule.onAllNodes(hasText("更多")).fetchSemanticsNodes().first { it.boundsInRoot.center.y in header.top..header.bottom }.id
        // Matching on the semantics node id clicks that exact node, not the first "更多".
        rule.onNode(SemanticsMatcher("more") { it.id == more }).performClick()
        assertTrue(newsServiceLogged("openColumn hour24"))
        // 市州精选：城市标签；第一条打开城市选择页，其余打开新闻
        assertWebPage(open("选择你所在的城市"), "https://h5.news.example/service/#/pages/rmt/citySelection?adviceid=")
        rule.onNodeWithText("长沙").assertExists()
        assertWebPage(open("株洲：动力谷新项目签约"), article("id=91042"))
    }

    @Test
    fun theWidePictureOpensItsNews() = openHot { _ ->
        // 列表的第 6 项（第 1 项为列表头）滑到顶部，它是没有文字的一张图
        val list = rule.newsList()
        rule.onNode(SemanticsMatcher("list") { it.id == list.id }).performScrollToIndex(5)
        // Among the clickable nodes at or below the list's top, the picture is the topmost one
        // that has no Text.
        val picture = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top >= list.boundsInRoot.top && it.config.getOrNull(SemanticsProperties.Text) == null }
            .minBy { it.boundsInRoot.top }.id
        // Drains the intents already recorded so that the next one read comes from this click.
        while (shadowOf(app).nextStartedActivity != null) Unit
        rule.onNode(SemanticsMatcher("picture") { it.id == picture }).performClick()
        assertWebPage(shadowOf(app).nextStartedActivity, article("id=91005"))
    }

    @Test
    fun hotArticlesShowTheirTimeOnTheTimelineAndTheirNewsCard() = openHot { _ ->
        scrollTo("热文时间轴：新机场航站楼封顶")
        // 时间轴上的日期，其下为普通新闻卡片（标题、来源、时间、评论数）
        val day = DateUtil.formatTime("2026-12-15 09:00:00")
        // The date appears twice: once on the timeline and once in the card's bottom row, between
        // the source and the comment count.
        assertTrue(rule.screenTexts(), rule.screenTexts().contains("$day|热文时间轴：新机场航站楼封顶|热点频道|$day|2评论"))
        assertWebPage(open("热文时间轴：新机场航站楼封顶"), article("id=91007"))
    }

    @Test
    fun serviceCardTabsFollowThePagerAndEachRowOpensItsPage() = openHot { _ ->
        scrollTo("了解更多")
        // 每页最多两条
        rule.onNodeWithText("公交线路优化").assertDoesNotExist()
        assertWebPage(open("高速路况实时查询"), article("service=t2"))
        // Tapping a tab moves the pager to that tab's page, whose rows then open their own service
        // pages.
        rule.onNodeWithText("教育入学").performClick()
        rule.waitForIdle()
        assertWebPage(open("义务教育入学报名"), article("service=e1"))
        // 滑回第二页：选中的服务随之变化，"了解更多"打开它的页面
        rule.onNodeWithText("义务教育入学报名").performTouchInput { swipeRight() }
        rule.waitForIdle()
        rule.onNodeWithText("医保缴费指南").assertExists()
        assertWebPage(open("了解更多"), StandIn.server.baseUrl + "files/search_service.html?s=social")
    }
}
