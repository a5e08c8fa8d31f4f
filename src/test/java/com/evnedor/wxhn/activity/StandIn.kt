package com.evnedor.wxhn.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/**
 * The stand-in server for tests: started once on a free loopback port, with the app pointed at it.
 */
object StandIn {
    val server: StandInServer by lazy {
        StandInServer(File("stubs/server/data")).start().also {
            System.setProperty(ApixhncloudApi.BASE_URL_PROPERTY, it.baseUrl)
        }
    }

    // Starts the server if needed and forgets what earlier tests posted or put.
    fun fresh(): StandInServer = server.also { it.clear() }
}

/**
 * Waits for a condition that a network answer makes true: the answer is handed to the main looper,
 * which compose's idling does not always run.
 */
fun ComposeTestRule.waitForServer(timeoutMillis: Long = 10_000, condition: () -> Boolean) = waitUntil(timeoutMillis) {
    shadowOf(Looper.getMainLooper()).idle()
    condition()
}

/**
 * Starts the app as after an earlier start (privacy policy agreed) with no welcome ads, so the main
 * page shows, and waits until [until] (by default: the news home has its channels).
 */
fun ComposeTestRule.startMainPage(until: () -> Boolean = { hasText("本地") }): ActivityScenario<SplashActivity> {
    StandIn.server.put("api/welcome/ads", """{"stateCode":200,"data":[]}""")
    SharedPreferencesTools.setPrivacyPolicyAgreed(true)
    val scenario = ActivityScenario.launch(SplashActivity::class.java)
    waitForServer(condition = until)
    return scenario
}

fun ComposeTestRule.hasText(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

/** The news list on screen: the vertical list at the left edge (not a card's vertical pager). */
fun ComposeTestRule.newsList(): SemanticsNode {
    val vertical = hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)
    return onAllNodes(vertical).fetchSemanticsNodes().first { it.boundsInRoot.left >= 0f && it.boundsInRoot.left < 10f }
}

/** Scrolls the news list on screen until [text] shows. */
fun ComposeTestRule.scrollNewsListTo(text: String, substring: Boolean = false) = waitForServer {
    runCatching {
        val list = newsList()
        onNode(SemanticsMatcher("list ${list.id}") { it.id == list.id }).performScrollToNode(androidx.compose.ui.test.hasText(text, substring))
    }.isSuccess
}

/** Taps [text] in the news list on screen and returns the page it opened. */
fun ComposeTestRule.openFromNewsList(text: String): Intent {
    val app = ApplicationProvider.getApplicationContext<Application>()
    while (shadowOf(app).nextStartedActivity != null) Unit
    scrollNewsListTo(text)
    onAllNodes(androidx.compose.ui.test.hasText(text), useUnmergedTree = true).onFirst().performClick()
    waitForIdle()
    return shadowOf(app).nextStartedActivity
}

/** The texts of the top window, in the order they show, joined with "|". */
fun ComposeTestRule.screenTexts(): String {
    val texts = ArrayList<String>()
    fun collect(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
        node.children.forEach { collect(it) }
    }
    collect(onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().last())
    return texts.joinToString("|")
}
