/*
 * Checks the home news lists against StandIn.server, starting every test from a fresh server and
 * startMainPage, with the scenario closed by use. The tests cover paging to the last page with
 * pull-to-refresh in "本地", tag switching in "要闻", a channel retyped to read_history, a web channel
 * and the empty and failed states. Most checks read the request log of api/news/list, comparing
 * its page or ClassID field in request order. Some tests override responses with server.put, and
 * server.clear drops those overrides mid-test.
 */
package com.evnedor.wxhn.newslist.home

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onFirst
import android.os.Looper
import cn.com.elrotor.mobile.common.x5webview.VocX5WebView
import cn.com.elrotor.mobile.common.x5webview.getWebViewCache
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(AndroidJUnit4::class)
class NewsListTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun openChannel(name: String) {
        rule.onNodeWithText(name).performClick()
    }

    /**
     * Gives the page field of each list request in order; for example ["1", "2", "3"] after
     * scrolling through three pages.
     */
    private fun pages() = StandIn.server.received("api/news/list").map { it["page"] }

    // 新闻列表滑到 title，下一页还在加载时等它加载完
    private fun scrollTo(title: String) {
        // performScrollToNode throws while the title is not yet in the list, so the call is
        // retried inside waitForServer while later pages load. The list is found as the scrollable
        // node with a child text containing "本地：".
        rule.waitForServer {
            runCatching {
                rule.onNode(hasScrollToIndexAction() and hasAnyChild(hasText("本地：", substring = true)))
                    .performScrollToNode(hasText(title))
            }.isSuccess
        }
    }

    @Test
    fun aPlainChannelPagesToItsLastPageAndRefreshes() {
        StandIn.fresh()
        rule.startMainPage().use {
            openChannel("本地")
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
            // 滑到底加载下一页，第三页不满一页即为最后一页
            scrollTo("本地：养老新闻第13条")
            scrollTo("本地：民生新闻第25条")
            // Compares the whole list, so a repeated or skipped page request fails the check.
            rule.waitForServer { pages() == listOf("1", "2", "3") }
            rule.waitForServer { ShadowToast.getTextOfLatestToast() == "没有更多了" }

            // 下拉刷新重新请求第一页，刷新头显示刷新条数
            scrollTo("本地：交通新闻第1条")
            // With the clock held, the one-second refresh header cannot pass unseen; the loop
            // below moves it one frame at a time.
            rule.mainClock.autoAdvance = false
            // Drags 600 px down from the top of the first item, which pulls the refresh header
            // open.
            rule.onNodeWithText("本地：交通新闻第1条").performTouchInput { swipe(topCenter, topCenter.copy(y = top + 600f)) }
            // 刷新结果显示一秒
            repeat(100) {
                if (pages().size == 4 && rule.hasText("智能推荐为您更新10条新闻")) return@repeat
                shadowOf(Looper.getMainLooper()).idle()
                rule.mainClock.advanceTimeByFrame()
                Thread.sleep(20)
            }
            rule.onNodeWithText("智能推荐为您更新10条新闻").assertExists()
            rule.mainClock.autoAdvance = true
            // The fourth request asking for page "1" shows that refresh restarts from the first
            // page.
            assertEquals("1", pages().last())
        }
    }

    @Test
    fun aChannelWithTagsShowsTheTagBarAndSwitchesLists() {
        StandIn.fresh()
        rule.startMainPage().use {
            openChannel("要闻")
            rule.waitForServer { rule.hasText("国内：交通新闻第1条") }
            rule.onNodeWithText("国际").performClick()
            rule.waitForServer { rule.hasText("国际：交通新闻第1条") }
            // The default tag loads ClassID 301 first; tapping "国际" adds a request for 302.
            assertEquals(listOf("301", "302"), StandIn.server.received("api/news/list").map { it["ClassID"] })
        }
    }

    @Test
    fun aReadHistoryChannelWithTagsShowsItsOwnListUnderItsName() {
        val server = StandIn.fresh()
        val data = "stubs/server/data/api/news/"
        // These plain string replacements rely on the JSON files' exact spacing and line breaks.
        // They retype the channel with classId 4 as read_history and move the tag list onto
        // channel 4.
        server.put("api/news/channels", File(data + "channels.json").readText().replace("\"classId\": \"4\",\n    \"type\": \"list\"", "\"classId\": \"4\",\n    \"type\": \"read_history\""))
        server.put("api/news/channel_tags", File(data + "channel_tags.json").readText().replace("\"channelId\": \"3\"", "\"channelId\": \"4\""))
        rule.startMainPage().use {
            openChannel("本地")
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
            // A single request for ClassID "4" shows the channel loads its own list, not a tag's
            // list.
            assertEquals(listOf("4"), server.received("api/news/list").map { it["ClassID"] })
        }
    }

    @Test
    fun aWebChannelShowsItsPage() {
        StandIn.fresh()
        rule.startMainPage().use {
            openChannel("专题")
            val url = StandIn.server.baseUrl + "files/news_web_channel.html"
            // Cache keys end with "_" plus the page url, so the wait ends once the web channel's
            // view is cached.
            rule.waitForServer { getWebViewCache().keys.any { it.endsWith("_$url") } }
            // The cached view is a SmartRefreshLayout whose first child is the VocX5WebView; its
            // shadow records the last url loaded.
            val view = getWebViewCache().entries.first { it.key.endsWith("_$url") }.value as SmartRefreshLayout
            assertEquals(url, shadowOf(view.getChildAt(0) as VocX5WebView).lastLoadedUrl)
        }
    }

    @Test
    fun emptyAndFailedListsShowTipsWhoseRefreshReloads() {
        val server = StandIn.fresh()
        // An empty list shows the "刷新数据" tip without "重启应用"; the 500 answer put next switches to
        // the restart tip.
        server.put("api/news/list", """{"stateCode":200,"data":{"list":[]}}""")
        rule.startMainPage().use {
            openChannel("本地")
            rule.waitForServer { rule.hasText("刷新数据") }
            rule.onNodeWithText("重启应用").assertDoesNotExist()
            server.put("api/news/list", """{"stateCode":500,"message":"服务异常"}""")
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { rule.hasText("重启应用") }
            // Drops the put overrides, so the refresh tap gets the list from the server's data
            // files again.
            server.clear()
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
            // 加载更多失败时仍显示列表并提示原因
            server.put("api/news/list", """{"stateCode":500,"message":"加载失败了"}""")
            // Scrolling to the loading footer and then swiping up triggers load-more, which now
            // receives the failing answer.
            scrollTo("加载中，请稍候...")
            rule.onNode(hasScrollToIndexAction() and hasAnyChild(hasText("本地：", substring = true))).performTouchInput { swipeUp() }
            rule.waitForServer { ShadowToast.getTextOfLatestToast() == "加载失败了" }
            // An item already loaded on the first page stays on screen after the failure.
            rule.onNodeWithText("本地：民生新闻第10条").assertExists()
        }
    }
}
