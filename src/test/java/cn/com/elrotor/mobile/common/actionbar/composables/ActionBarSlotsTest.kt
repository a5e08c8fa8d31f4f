/*
 * Tests the action bar's slot composables one by one in a ComponentActivity, following each from
 * the served data to what it draws and what a click starts. Most tests load the served config
 * through freshServer and loadBasicData before setContent, then change what the server returns and
 * load again to see the slot follow. Clicks are read back from the intents Robolectric records,
 * and colours are sampled from captured images, polling with waitForServer until an image has
 * arrived.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.actionbar.colorAt
import cn.com.elrotor.mobile.common.actionbar.freshServer
import cn.com.elrotor.mobile.common.actionbar.loadBasicData
import cn.com.elrotor.mobile.common.actionbar.textStyle
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.xhnsearch.search.SearchActivityV2
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ActionBarSlotsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls until the pixel at the node's centre equals color; the Long literal is narrowed with
     * toInt so an opaque ARGB value compares equal to the signed Int getPixel returns.
     */
    private fun waitForColor(description: String, color: Long) =
        rule.waitForServer { rule.onNodeWithContentDescription(description).colorAt() == color.toInt() }

    // The activity a click started, with its "url" or "keyword" extra.
    private fun opened(): String {
        // Each call removes the intent it reads, so it must follow exactly one click.
        val intent = shadowOf(app).nextStartedActivity
        // url is tried before keyword, so an intent carrying both reports only its url.
        val extra = intent.getStringExtra("url") ?: intent.getStringExtra("keyword")
        return intent.component!!.className.substringAfterLast('.') + (extra?.let { " $it" } ?: "")
    }

    @Test
    fun citySelectShowsTheCityAndTheCountySwitch() {
        // Each callback appends its name, so the final string shows which ones ran and in what
        // order.
        var clicks = ""
        val params = ActionBarParams().apply {
            cityName.value = "长沙"
            onCityClick = { clicks += "city " }
            onCountyMediaClick = { clicks += "county " }
        }
        rule.setContent { ActionBarCitySelect(params) }
        // The county switch is absent until showCountyMedia becomes true.
        rule.onNodeWithText("县级融媒").assertDoesNotExist()
        params.showCountyMedia.value = true
        // The unmerged tree reaches the text nodes themselves, which textStyle needs in order to
        // read their layout style.
        val city = rule.onNodeWithText("长沙", useUnmergedTree = true)
        val county = rule.onNodeWithText("县级融媒", useUnmergedTree = true)
        // With selectedTab at its start value the city is bold and the county normal; setting it
        // to 1 swaps the two weights.
        assertEquals(listOf(FontWeight.Bold, FontWeight.Normal), listOf(city.textStyle().fontWeight, county.textStyle().fontWeight))
        city.performClick()
        county.performClick()
        assertEquals("city county ", clicks)
        params.selectedTab.intValue = 1
        assertEquals(listOf(FontWeight.Normal, FontWeight.Bold), listOf(city.textStyle().fontWeight, county.textStyle().fontWeight))
        // A CityChangedEvent posted on RxBus changes the shown city without the test touching
        // params.
        RxBus.getInstance().post(ActionBarCitySelectRxBusObject.CityChangedEvent("株洲"))
        rule.onNodeWithText("株洲").assertExists()
    }

    @Test
    fun imageLogoIsTheThemeLogoElseTheBundledOne() {
        freshServer()
        rule.loadBasicData()
        rule.setContent { ActionBarImageLogo() }
        // The served theme logo is drawn first; an empty imageLogo falls back to the bundled
        // image, and a themeIconIndex of -1 removes the logo altogether.
        waitForColor("Logo", 0xFF00A0A0)
        freshServer("\"imageLogo\": \"{{base}}/files/actionbar_logo.png\"" to "\"imageLogo\": \"\"")
        rule.loadBasicData()
        waitForColor("Logo", 0xFF1E5AC8)
        freshServer("\"themeIconIndex\": 0" to "\"themeIconIndex\": -1")
        rule.loadBasicData()
        rule.onNodeWithContentDescription("Logo").assertDoesNotExist()
    }

    @Test
    fun iconsShowAndEachClickGoesWhereItsCodeSends() {
        freshServer()
        rule.loadBasicData()
        rule.setContent {
            Column {
                ActionBarMessage()
                ActionBarNewsPaper()
                ActionBarVideo()
                ActionBarTodaySign()
                ActionBarAvatarComposable()
                ActionBarSearch()
            }
        }
        // The first three icons draw images named in the served config; waiting for their colours
        // shows each has loaded.
        waitForColor("消息", 0xFF2E86DE)
        waitForColor("报纸", 0xFF27AE60)
        waitForColor("视频", 0xFF8E44AD)
        val files = StandIn.server.baseUrl + "files/"
        val expected = listOf(
            "消息" to "WebPageActivity ${files}actionbar_message.html",
            "报纸" to "WebPageActivity ${files}actionbar_newspaper.html",
            "视频" to "WebPageActivity ${files}actionbar_video.html",
            "今日签到" to "WebPageActivity ${files}actionbar_todaysign.html",
            "我的" to LoginActivity::class.java.simpleName,
            "搜索" to SearchActivityV2::class.java.simpleName,
        )
        // Each click is read back at once so opened sees only that click's intent; the description
        // serves as the assertion message.
        expected.forEach { (description, page) ->
            rule.onNodeWithContentDescription(description).performClick()
            assertEquals(description, page, opened())
        }
    }

    @Test
    fun searchBoxRotatesTheServersHotSearchesAndWraps() {
        freshServer()
        rule.loadBasicData()
        rule.setContent { ActionBarSearchLayout() }
        // With autoAdvance off the clock only moves when the test advances it, so exactly one term
        // is shown between the 6000 ms steps.
        rule.mainClock.autoAdvance = false
        // Four entries for three served terms: the last one checks that the rotation wraps from
        // the third term back to the first.
        val terms = listOf("春运返程高峰", "常去频道·本地", "新能源汽车下乡", "春运返程高峰")
        terms.forEachIndexed { index, term ->
            if (index > 0) rule.mainClock.advanceTimeBy(6000)
            val node = rule.onNodeWithText(term, useUnmergedTree = true).assertIsDisplayed()
            // Terms starting with 常去频道· must be bold and the others normal; the term itself is the
            // assertion message.
            assertEquals(term, if (term.startsWith("常去频道·")) FontWeight.Bold else FontWeight.Normal, node.textStyle().fontWeight)
        }
        // Clicking while the first term is shown opens search with that term as the keyword extra.
        rule.onNodeWithText(terms[0]).performClick()
        assertEquals("SearchActivityV2 春运返程高峰", opened())
        // Turned back on so the reload below can run its frames while the test waits.
        rule.mainClock.autoAdvance = true
        // 没有热搜词时显示提示语，搜索框为浅灰底
        StandIn.server.put("api/hotsearch/list", """{"stateCode":200,"data":[]}""")
        rule.loadBasicData(emptyList())
        val box = rule.onNodeWithText("搜索你感兴趣的内容")
        // Sampled at 1% of the width and height, near the box's corner but inside its background.
        assertEquals(0xFFF5F5F5.toInt(), box.colorAt(0.01f))
        box.performClick()
        // With no term the intent carries neither url nor keyword, so only the class name is
        // reported.
        assertEquals("SearchActivityV2", opened())
    }

    @Test
    fun titleColourComesFromTheAppConfigElseTheResource() {
        freshServer()
        rule.loadBasicData()
        rule.setContent {
            Column {
                ActionBarTitle("部门办事")
                // The second title is passed false and takes the resource colour instead of the
                // app config's.
                ActionBarTitle("问政", false)
            }
        }
        assertEquals(Color(0xFFC8102E), rule.onNodeWithText("部门办事").textStyle().color)
        assertEquals(Color(0xFF222222), rule.onNodeWithText("问政").textStyle().color)
    }

    @Test
    fun todaySignFollowsTheServersStatusAndIsRecheckedOnResume() {
        freshServer()
        rule.loadBasicData()
        // Starting from not signed in makes the slot query the status when shown.
        TodaySign.todaySign.value = false
        rule.setContent { ActionBarTodaySign() }
        // 显示时查询一次（未签到），等它的回答处理完
        rule.waitForServer { StandIn.server.received("api/todaysign/status").size == 1 }
        // The sleep gives the reply time to arrive after the request is logged; waitForServer with
        // a true condition then lets the main thread handle it.
        Thread.sleep(300)
        rule.waitForServer { true }
        waitForColor("今日签到", 0xFFBDC3C7)
        // The server now answers signed in; stepping the activity to STARTED and back to RESUMED
        // triggers the recheck that must pick it up.
        StandIn.server.put("api/todaysign/status", """{"stateCode":200,"data":1}""")
        val scenario = rule.activityRule.scenario
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForColor("今日签到", 0xFFF39C12)
        // 已签到后不再查询
        val asked = StandIn.server.received("api/todaysign/status").size
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForIdle()
        assertEquals(asked, StandIn.server.received("api/todaysign/status").size)
        // 用户成长开关关闭时不显示
        StandIn.server.put("api/appinfo/info", """{"stateCode":200,"data":{"userGrowthSwitch":0}}""")
        rule.loadBasicData()
        rule.onNodeWithContentDescription("今日签到").assertDoesNotExist()
    }
}
