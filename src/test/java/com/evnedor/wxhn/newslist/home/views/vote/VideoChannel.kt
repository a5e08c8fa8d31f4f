package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.scrollNewsListTo
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import java.io.File

/**
 * Starts the app and opens the news home's 视频 channel as a user does (the activity icon, which floats
 * over the list's right side, left out).
 */
fun ComposeTestRule.openVideoChannel(): ActivityScenario<SplashActivity> {
    val server = StandIn.server
    server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText()
        .replace("{{base}}", server.baseUrl).replace("\"huodong\"", "\"noHuodong\""))
    val scenario = startMainPage()
    onNodeWithText("视频").performScrollTo().performClick()
    waitForServer { hasText("出行调查：你更常坐哪种交通工具？", substring = true) }
    return scenario
}

// 在显示着的新闻列表中滑到 text
fun ComposeTestRule.scrollToText(text: String) = scrollNewsListTo(text, substring = true)

// 滑到 text 并点击它
fun ComposeTestRule.tapText(text: String) {
    scrollToText(text)
    onNodeWithText(text).performClick()
    waitForIdle()
}
