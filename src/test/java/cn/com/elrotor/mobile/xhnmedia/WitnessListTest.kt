/*
 * Drives the witness grid of the media page with Compose and Robolectric test rules, checking both
 * what the screen shows and which list requests reach the StandIn server. The first test opens the
 * witness tab and taps a tile, then reads the launched intent. It then switches sort order, pulls
 * to refresh and swipes to the end, and compares the recorded order and page values in request
 * order. The second test swaps the list response for an empty list and then a server error to
 * reach each tip.
 */
package cn.com.elrotor.mobile.xhnmedia

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.xhnmedia.witness.detail.WitnessDetailActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WitnessListTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Pops every activity start queued on the application until none remain, so each call both
     * reads and clears the queue; a second call right after returns an empty list.
     */
    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /**
     * One entry per request received at the list endpoint, in arrival order, holding the named
     * query parameter.
     */
    private fun requests(param: String) = StandIn.server.received("api/media/witness/list").map { it[param] }

    @Test
    fun theGridSortsRefreshesLoadsMoreAndOpensTheWitnessWithItsList() {
        rule.openMediaPage("目击者", "目击：街角第1幕").use {
            listOf("最新", "最热", "网友1", "97").forEach { rule.onNodeWithText(it).assertExists() }
            // Discards the launches from opening the page, so single() below sees only the tap's
            // launch.
            startedIntents()
            rule.onNodeWithText("目击：街角第3幕").performClick()
            val detail = startedIntents().single()
            assertEquals(WitnessDetailActivity::class.java.name, detail.component!!.className)
            // The list extra is read back as the serialized ArrayList; the cast is unchecked
            // because generic types are erased at run time.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val list = detail.getSerializableExtra("videoList") as ArrayList<Witness>
            // The index extra is a string, so it is parsed before indexing; the tapped tile must
            // sit at that position in the passed list.
            assertEquals("目击：街角第3幕", list[detail.getStringExtra("index")!!.toInt()].title)
            // Order "0" and page 1 are expected for the default sort on the first page.
            assertEquals(listOf("0", "1"), listOf(detail.getStringExtra("order"), detail.getIntExtra("page", 0).toString()))

            rule.onNodeWithText("最热").performClick()
            // The hot sort must replace the list, so the first latest item has to be gone, not
            // just the seventh present.
            rule.waitForServer { rule.hasText("目击：街角第7幕") && !rule.hasText("目击：街角第1幕") }
            rule.onNodeWithText("最新").performClick()
            rule.waitForServer { rule.hasText("目击：街角第1幕") }
            // 下拉刷新
            rule.onRoot().performTouchInput { swipeDown(startY = height * 0.3f, endY = height * 0.8f) }
            // Four list requests by now: the first load, hot, latest, and this refresh.
            rule.waitForServer { requests("order").size == 4 }
            // 到底加载第二页
            repeat(4) { rule.onRoot().performTouchInput { swipeUp(startY = height * 0.8f, endY = height * 0.2f) } }
            rule.waitForServer { rule.hasText("目击：街角第12幕") }
            // The five requests in order are the first load, hot sort, latest, refresh and load
            // more; only the hot request uses order 1 and only the last asks for page 2.
            assertEquals(listOf("0", "1", "0", "0", "0"), requests("order"))
            assertEquals(listOf("1", "1", "1", "1", "2"), requests("page"))
        }
    }

    @Test
    fun anEmptyOrFailedListShowsItsTips() {
        rule.openMedia().use {
            // The response is replaced before the tab is tapped, so the first list load already
            // gets the empty list.
            StandIn.server.put("api/media/witness/list", """{"stateCode":200,"data":{"list":[]}}""")
            rule.onNodeWithText("目击者").performClick()
            // An empty list shows the refresh tip.
            rule.waitForServer { rule.hasText("刷新数据") }
            StandIn.server.put("api/media/witness/list", """{"stateCode":500,"message":"服务器错误"}""")
            rule.onNodeWithText("刷新数据").performClick()
            // A 500 response shows the restart tip instead.
            rule.waitForServer { rule.hasText("重启应用") }
        }
    }
}
