/*
 * Checks that the search screen, reached from the main page's 搜索 button, shows favourite channels
 * and recommended services. Favourite channels come from shared preferences and are capped at
 * five. Tapping a channel or a service starts WebPageActivity with the matching "url" extra, and a
 * service with no url starts nothing. The test writes the preferences before the main page starts
 * and drains the activities started so far. It then launches SearchActivityV2 itself from the
 * captured intent, because Robolectric records started activities instead of running them. Each
 * opened() call pops one recorded start, so each assertion consumes exactly one tap's result.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import android.app.Application
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SearchActivityV2Test {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // 点击打开的页面及其 "url"
    private fun opened(): String? = shadowOf(app).nextStartedActivity?.let {
        // Produces the simple class name, a space, then the "url" extra, for example
        // "WebPageActivity <files>news_web_channel.html?c=2". It returns null when no start is
        // pending, which is what the no-url service case expects.
        it.component!!.className.substringAfterLast('.') + " " + it.getStringExtra("url")
    }

    @Test
    fun theSearchPageShowsFavouriteChannelsAndRecommendedServicesThatOpenTheirPages() {
        val server = StandIn.fresh()
        val files = server.baseUrl + "files/"
        // Builds a JSON array of six channels with ids 1 to 6, one more than the screen shows, so
        // the cap can be checked. Each channel's columnUrl points at the server's files path with
        // c set to its id.
        val channels = (1..6).joinToString(",", "[", "]") {
            """{"id":"$it","channelName":"频道$it","listStyleId":"1","columnUrl":"${files}news_web_channel.html?c=$it"}"""
        }
        // commit() writes synchronously, so the channels are stored before startMainPage runs.
        app.getSharedPreferences("wxhn_preferences", Context.MODE_PRIVATE).edit()
            .putString(SharedPreferencesTools.OFTEN_CHANNELS, channels).commit()
        rule.startMainPage().use {
            // Drains every start recorded during startup, so the next nextStartedActivity read is
            // the one caused by the search tap.
            generateSequence { shadowOf(app).nextStartedActivity }.toList()
            rule.onNodeWithContentDescription("搜索").performClick()
            val search = shadowOf(app).nextStartedActivity
            assertEquals(SearchActivityV2::class.java.name, search.component!!.className)
            ActivityScenario.launch<SearchActivityV2>(search).use {
                // "违章查询" is a recommended service loaded from the server, so its presence means
                // the service list has arrived.
                rule.waitForServer { rule.hasText("违章查询") }
                // 常去频道最多 5 个
                (1..5).forEach { rule.onNodeWithText("频道$it").assertExists() }
                rule.onNodeWithText("频道6").assertDoesNotExist()
                rule.onNodeWithText("频道2").performClick()
                assertEquals("${WebPageActivity::class.java.simpleName} ${files}news_web_channel.html?c=2", opened())
                rule.onNodeWithText("违章查询").performClick()
                // The service address, with s=2, comes from the server's data and not from
                // anything this test wrote.
                assertEquals("${WebPageActivity::class.java.simpleName} ${files}search_service.html?s=2", opened())
                // 没有地址的服务不打开页面
                rule.onNodeWithText("天气").performClick()
                assertNull(opened())
            }
        }
    }
}
