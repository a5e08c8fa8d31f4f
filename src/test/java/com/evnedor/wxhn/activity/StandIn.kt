package com.evnedor.wxhn.activity

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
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
