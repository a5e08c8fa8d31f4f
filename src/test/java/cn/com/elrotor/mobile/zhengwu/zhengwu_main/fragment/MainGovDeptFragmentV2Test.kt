/*
 * Checks the government tab's department fragment. Department types from api/zhengwu/dept_types
 * become the tab strip and the ViewPager pages. Selecting a tab records one "gov_org_type" Monitor
 * event, for the page the pager stops on. An empty type list shows the empty state, a failed
 * request shows the error page, and each 刷新数据 tap requests the types again. The helpers read views
 * inside onActivity. finishPageScroll advances the main looper clock and draws the decor view, so
 * the pager's scroll animation completes. The last test hosts the fragment directly in a
 * FragmentActivity with a title argument.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment

import android.app.Activity
import android.os.Looper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.zhengwu.R
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class MainGovDeptFragmentV2Test {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun <A : Activity> tabs(scenario: ActivityScenario<A>): List<TextView> {
        var tabs = emptyList<TextView>()
        scenario.onActivity { activity ->
            val strip = activity.findViewById<ViewGroup>(R.id.tab_layout)!!.getChildAt(0) as ViewGroup
            tabs = (0 until strip.childCount).map { strip.getChildAt(it) as TextView }
        }
        return tabs
    }

    private fun <A : Activity> currentPage(scenario: ActivityScenario<A>): Int {
        var page = -1
        // Returns -1 when the pager is not found.
        scenario.onActivity { page = it.findViewById<ViewPager>(R.id.view_pager)?.currentItem ?: -1 }
        return page
    }

    /**
     * Keeps the parameter maps of the "gov_org_type" events, in the order they were recorded.
     */
    private fun govEvents() = Monitor.getInstance().getRecentEvents().filter { it.first == "gov_org_type" }.map { it.second }

    // Robolectric 不自己绘制，翻页动画靠推进时钟并绘制走完
    private fun <A : Activity> finishPageScroll(scenario: ActivityScenario<A>) = scenario.onActivity {
        val view = it.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        // 40 steps of 20 ms advance 800 ms of main looper time, with a draw after each step so the
        // scroll keeps running.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); view.draw(canvas) }
    }

    @Test
    fun deptTypesFromTheServerMakeTheTabsAndPages() {
        StandIn.fresh()
        rule.startMainPage().use { scenario ->
            rule.onNodeWithText("政务").performClick()
            rule.waitForServer { rule.hasText("省教育厅") }
            rule.onNodeWithText("单位").assertExists()
            assertEquals(listOf("省直部门", "市州政府", "公共服务"), tabs(scenario).map { it.text.toString() })
            val before = govEvents()
            // Opening the tab records the first type, 省直部门 with gov_type "1".
            assertEquals(mapOf("title" to "省直部门", "gov_type" to "1"), before.last())
            // 点击标签翻到该类，列表为该类的部门；只记录停下的那一类，途经的不记
            scenario.onActivity { tabs(scenario)[2].performClick() }
            finishPageScroll(scenario)
            rule.waitForServer { currentPage(scenario) == 2 && rule.hasText("公积金管理中心") }
            // drop(before.size) keeps only the events after the click. Exactly one must remain,
            // for 公共服务 with gov_type "3".
            assertEquals(listOf(mapOf("title" to "公共服务", "gov_type" to "3")), govEvents().drop(before.size))
        }
    }

    @Test
    fun emptyTypesShowTheEmptyStateAndAFailureTheErrorPageWhoseRetryAsksAgain() {
        val server = StandIn.fresh()
        // An empty data array shows the empty state with 刷新数据 but not the error page's 重启应用.
        server.put("api/zhengwu/dept_types", """{"stateCode":200,"data":{"data":[]}}""")
        rule.startMainPage().use { scenario ->
            rule.onNodeWithText("政务").performClick()
            rule.waitForServer { rule.hasText("刷新数据") }
            rule.onNodeWithText("重启应用").assertDoesNotExist()
            // A stateCode of 500 makes the next refresh show the error page.
            server.put("api/zhengwu/dept_types", """{"stateCode":500,"message":"服务异常"}""")
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { rule.hasText("重启应用") }
            server.put("api/zhengwu/dept_types", """{"stateCode":200,"data":{"data":[{"title":"省直部门","type_id":"1"}]}}""")
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { rule.hasText("省教育厅") }
            rule.onNodeWithText("刷新数据").assertDoesNotExist()
            assertEquals(listOf("省直部门"), tabs(scenario).map { it.text.toString() })
            // Three requests are expected: the first load and the two 刷新数据 taps.
            assertEquals(3, server.received("api/zhengwu/dept_types").size)
        }
    }

    @Test
    fun aTitleArgumentNamesTheActionBar() {
        StandIn.fresh()
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, MainGovDeptFragmentV2().apply { arguments = bundleOf("title" to "部门办事") })
            .commitNow()
        rule.waitForServer { rule.hasText("省教育厅") }
        rule.onNodeWithText("部门办事").assertExists()
        // With a title argument, the bar shows that title, and the 单位 title seen from the main
        // page is absent.
        rule.onNodeWithText("单位").assertDoesNotExist()
    }
}
