package com.evnedor.wxhn.activity

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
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
