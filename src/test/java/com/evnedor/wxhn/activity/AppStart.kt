/*
 * Walks through the app's first start in stages against StandIn.server, calling show after each
 * stage for a PNG under target/ and a printout of the top window's texts. If no "同意" button is
 * found, the run ends after the first screenshot. After the button is tapped, the test waits for
 * whichever comes first: a started activity or "推荐：" text. Robolectric only records started
 * activities, so an AdActivity intent is launched by hand in its own scenario, and the launcher
 * scenario is held at STARTED until the ad finishes.
 */
package com.evnedor.wxhn.activity

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.wxhn.ad.AdActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the app from its launcher intent with the stand-in server, as README's start command does:
 * saves a screenshot of what shows and prints its texts; then agrees to the privacy policy when
 * asked, shows the welcome ads when the server has them, and does it again for the main page.
 */
@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Waits for idle first so that the drawing and the semantics tree reflect settled layout. It
     * draws the decor view into an ARGB_8888 bitmap of the view's size, then walks the semantics
     * tree depth first, so texts print parent before children and in child order.
     */
    private fun <A : Activity> show(name: String, scenario: ActivityScenario<A>) {
        rule.waitForIdle()
        val file = File("target/$name.png")
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val texts = ArrayList<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.children.forEach { collect(it) }
        }
        // 最上层的界面
        collect(rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().last())
        println("== $name: screenshot ${file.absolutePath}")
        texts.forEach { println(it) }
    }

    @Test
    fun start() {
        StandIn.fresh()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        ActivityScenario.launch<Activity>(launch).use { scenario ->
            show("app-start", scenario)
            val agree = rule.onAllNodesWithText("同意")
            // An empty result means the policy was already agreed, and the test stops after the
            // first screenshot.
            if (agree.fetchSemanticsNodes().isEmpty()) return
            agree[0].performClick()
            // peekNextStartedActivity leaves the intent queued, so the read on the next line still
            // gets it.
            rule.waitForServer(20_000) { shadowOf(app).peekNextStartedActivity() != null || rule.hasText("推荐：", substring = true) }
            val next = shadowOf(app).nextStartedActivity
            if (next?.component?.className == AdActivity::class.java.name) {
                // 欢迎广告页盖住首页，关闭后回到首页
                scenario.moveToState(Lifecycle.State.STARTED)
                ActivityScenario.launch<AdActivity>(next).use { ad ->
                    show("app-welcome-ad", ad)
                    // The ad activity has to finish on its own; the poll checks isFinishing
                    // through onActivity for up to 30 seconds.
                    rule.waitForServer(30_000) {
                        var finishing = false
                        ad.onActivity { finishing = it.isFinishing }
                        finishing
                    }
                }
                scenario.moveToState(Lifecycle.State.RESUMED)
            }
            // Runs on both paths, with or without an ad, before the final screenshot.
            rule.waitForServer(20_000) { rule.hasText("推荐：", substring = true) }
            show("app-agreed", scenario)
        }
    }
}
