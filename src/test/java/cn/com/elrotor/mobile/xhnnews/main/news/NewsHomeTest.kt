package cn.com.elrotor.mobile.xhnnews.main.news

import android.app.Application
import android.content.Intent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.xhnnews.dingyue.DingyueActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NewsHomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun channelsFromTheServerMakeTheTabRow() {
        StandIn.fresh()
        rule.startMainPage().use {
            listOf("推荐", "头条", "要闻", "本地", "专题", "活动").forEach { rule.onNodeWithText(it).assertExists() }
            // 第一个栏目（推荐）的列表
            rule.waitForServer { rule.hasText("推荐：", substring = true) }
            rule.onNodeWithText("本地").performClick()
            rule.waitForServer { rule.hasText("本地：交通新闻第1条") }
            startedIntents()

            // 标签栏右侧的"+"打开栏目订阅
            val tab = rule.onNodeWithText("推荐").getBoundsInRoot()
            rule.onRoot().performTouchInput { click(Offset(width - 16.dp.toPx(), ((tab.top + tab.bottom) / 2).toPx())) }
            rule.waitForIdle()
            assertTrue(startedIntents().any { it.component?.className == DingyueActivity::class.java.name })

            // scheme 栏目打开它的地址
            rule.onNodeWithText("活动").performClick()
            rule.waitForServer { startedIntents().any { it.action == Intent.ACTION_VIEW && it.dataString == "newsapp://huodong?id=6" } }
        }
    }

    @Test
    fun channelsFailingShowTheErrorPageWhoseButtonsAct() {
        val server = StandIn.fresh()
        server.put("api/news/channels", """{"stateCode":500,"message":"服务异常"}""")
        rule.startMainPage { rule.hasText("刷新数据") }.use {
            rule.onNodeWithText("重启应用").performClick()
            val restart = startedIntents().last()
            assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
            server.clear()
            server.put("api/welcome/ads", """{"stateCode":200,"data":[]}""")
            rule.onNodeWithText("刷新数据").performClick()
            rule.waitForServer { rule.hasText("本地") }
        }
    }
}
