/*
 * Opens the AI broadcast channel on a reset server and checks its card end to end. It covers the
 * three tabs and header texts, the timed rotation of the hot-news tab, switching tabs by tapping,
 * and a row tap opening its article in WebPageActivity with the expected URL.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AiBroadcastComposableTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun theCardRotatesTheHotNewsSwitchesTabsAndOpensRows() {
        StandIn.fresh()
        rule.startMainPage().use {
            rule.onNodeWithText("AI播报").performScrollTo().performClick()
            rule.waitForServer { rule.hasText("热闻：交通动态第1条") }
            // These are the tab names, the update-time texts, a count, and the second hot item,
            // which is on the first page.
            listOf("早安湖南", "24h热闻", "晚安湖南", "刚刚", "更新了", "12", "热闻：教育动态第2条").forEach {
                rule.onNodeWithText(it).assertExists()
            }
            // 24h热闻每 3.5 秒翻到下两条
            rule.onNodeWithText("热闻：医疗动态第3条").assertDoesNotExist()
            // 4 s passes one 3.5 s turn, and waitForServer then polls until the third item shows.
            rule.mainClock.advanceTimeBy(4_000)
            rule.waitForServer { rule.hasText("热闻：医疗动态第3条") }
            // 点 tab 翻到早安，点一条打开网页
            rule.onNodeWithText("早安湖南").performClick()
            rule.waitForServer { rule.hasText("早间要闻：交通消息第1条") }
            rule.onNodeWithText("早间要闻：交通消息第1条").performClick()
            // The intent started by the row tap, read from the application shadow's queue.
            val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(WebPageActivity::class.java.name, intent.component?.className)
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?ai=m0", intent.getStringExtra("url"))
        }
    }
}
