package com.evnedor.wxhn.activity

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/**
 * Starts the app from its launcher intent with the stand-in server, as README's start command does:
 * saves a screenshot of what shows and prints its texts, then agrees to the privacy policy when asked
 * and does it again.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun show(name: String) {
        rule.waitForIdle()
        val file = File("target/$name.png")
        file.outputStream().use {
            rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val texts = ArrayList<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.children.forEach { collect(it) }
        }
        collect(rule.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("== $name: screenshot ${file.absolutePath}")
        texts.forEach { println(it) }
    }

    @Test
    fun start() {
        StandIn.fresh()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(launch).use {
            show("app-start")
            val agree = rule.onAllNodesWithText("同意")
            if (agree.fetchSemanticsNodes().isNotEmpty()) {
                agree[0].performClick()
                show("app-agreed")
            }
        }
    }
}
