package cn.com.elrotor.loginutil.setting

import android.app.Application
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.actionbar.freshServer
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// The settings column does not scroll: a screen tall enough for all its rows
@Config(qualifiers = "h720dp")
@RunWith(AndroidJUnit4::class)
class SettingActivityV3Test {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun opened(text: String): String {
        rule.onNodeWithText(text).performClick()
        val intent = shadowOf(app).nextStartedActivity
        return intent.component!!.className.substringAfterLast('.') + (intent.getStringExtra("url")?.let { " $it" } ?: "")
    }

    private fun switches() = rule.onAllNodes(isToggleable())

    @Test
    fun settingsOpenFromTheMineTab() {
        StandIn.fresh()
        rule.startMainPage().use {
            rule.onNodeWithText("我的").performClick()
            rule.waitForServer { rule.hasText("设置") }
            rule.onNodeWithText("设置").performScrollTo().performClick()
            ActivityScenario.launch<SettingActivityV3>(shadowOf(app).nextStartedActivity).use {
                rule.onNodeWithText("当前版本 V1.0.0 ()").assertExists()
                assertEquals(2, rule.onAllNodes(androidx.compose.ui.test.hasText("新闻播报员：标准女声")).fetchSemanticsNodes().size)
                assertEquals("AutoPlaySettingActivity", opened("视频自动播放"))
                assertEquals("WebPageActivity https://h5.newsapp.example/agreement/privacy.html", opened("隐私条款"))
            }
        }
    }

    @Test
    fun switchesAreSavedAndShownOnTheNextVisit() {
        ActivityScenario.launch(SettingActivityV3::class.java).use {
            switches()[0].assertIsOn().performClick()
            switches()[1].assertIsOn()
        }
        assertEquals(false to true, SharedPreferencesTools.isTargetedPushEnabled() to SharedPreferencesTools.isAutoUpdateEnabled())
        ActivityScenario.launch(SettingActivityV3::class.java).use {
            switches()[0].assertIsOff()
            switches()[1].assertIsOn().performClick().assertIsOff()
        }
        assertEquals(false, SharedPreferencesTools.isAutoUpdateEnabled())
    }

    @Test
    fun versionRowTellsWhetherTheConfigHasANewerVersion() {
        freshServer()
        AppConfigInstance.loadAppConfig()
        rule.waitForServer { AppConfigInstance.appConfig?.latestVersionName == "1.0.0" }
        ActivityScenario.launch(SettingActivityV3::class.java).use {
            rule.onNodeWithText("当前版本 V1.0.0 ()").performClick()
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
            assertEquals("activity_personal_center_update", Monitor.getInstance().getRecentEvents().last().first)

            freshServer("\"latestVersionName\": \"1.0.0\"" to "\"latestVersionName\": \"1.0.10\"")
            AppConfigInstance.loadAppConfig()
            rule.waitForServer { AppConfigInstance.appConfig?.latestVersionName == "1.0.10" }
            rule.onNodeWithText("当前版本 V1.0.0 ()").performClick()
            assertEquals("发现新版本 V1.0.10", ShadowToast.getTextOfLatestToast())
        }
    }
}
