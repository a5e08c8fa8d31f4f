/*
 * Checks an item of the 记者行动 list in the 湘问 tab. Two quick taps start XiangWenDetailActivity only
 * once, with the id, type "reporter", title, an is_complaint of false and the item's url.
 * Launching that detail screen puts the url into the web view cache. startedIntents() is called
 * before tapping, to discard starts made while opening the tab.
 */
package cn.com.elrotor.mobile.xiangwen.home.reporteraction

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.getWebViewCache
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity
import cn.com.elrotor.mobile.xiangwen.home.openXiangwen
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

@RunWith(AndroidJUnit4::class)
class ReporterActionComposableTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun aReporterActionOpensItsDetailPageOnceForQuickTaps() {
        rule.openXiangwen().use {
            rule.onNodeWithText("记者行动").performClick()
            rule.waitForServer { rule.hasText("记者行动：走访长沙市第1期") }
            // Reporter items show the 湘问记者 label.
            assertTrue(rule.hasText("湘问记者"))
            startedIntents()
            rule.onNodeWithText("记者行动：走访长沙市第1期").performClick()
            rule.onNodeWithText("记者行动：走访长沙市第1期").performClick()
            // single() fails if the second quick tap also started a screen.
            val detail = startedIntents().single()
            assertEquals(XiangWenDetailActivity::class.java.name, detail.component!!.className)
            assertEquals("7001", detail.getStringExtra("id"))
            assertEquals("reporter", detail.getStringExtra("type"))
            assertEquals("记者行动：走访长沙市第1期", detail.getStringExtra("title"))
            // The default passed is true, so a false result means the extra is present and set to
            // false.
            assertFalse(detail.getBooleanExtra("is_complaint", true))
            val url = StandIn.server.baseUrl + "files/news_article.html?reporter=7001"
            assertEquals(url, detail.getStringExtra("url"))
            // 详情页打开这个地址
            ActivityScenario.launch<XiangWenDetailActivity>(detail).use {
                rule.waitForIdle()
                // Cache keys end with "_" followed by the url. Matching that suffix leaves the
                // key's prefix free.
                assertTrue(getWebViewCache().keys.any { it.endsWith("_$url") })
            }
        }
    }
}
