/*
 * Drives the settings screen under Robolectric and a Compose test rule, checking its rows, the
 * clear-cache dialogs, the switches and the version check. Most tests launch SettingActivityV3
 * directly through ActivityScenario. openSettings instead reaches it the way a user does, from the
 * main page's 我的 tab, and then launches the intent that click recorded, because Robolectric
 * records started activities instead of running them. The opened helper reads clicks back from
 * that same recorded-intent queue, so each click must be read before the next one. Switch states
 * and clearing are checked both on screen and in the preferences or files behind them.
 */
package cn.com.elrotor.loginutil.setting

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.KeyEvent
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.loginutil.LoginUtil
import cn.com.elrotor.mobile.common.actionbar.freshServer
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

// The settings column does not scroll: a screen tall enough for all its rows
@Config(qualifiers = "h720dp")
@RunWith(AndroidJUnit4::class)
class SettingActivityV3Test {
    /**
     * Created empty so each test can start its own activities through ActivityScenario; Compose
     * then finds whichever activity is showing.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Clicks the row with this text and names what the click started: the simple class name of the
     * next recorded intent, plus its "url" extra after a space when there is one.
     * nextStartedActivity removes the intent it returns, so a second call reports the next click.
     */
    private fun opened(text: String): String {
        rule.onNodeWithText(text).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // If the click started nothing, the intent is null and this line throws, which fails the
        // test.
        return intent.component!!.className.substringAfterLast('.') + (intent.getStringExtra("url")?.let { " $it" } ?: "")
    }

    /**
     * Matches every toggleable node in tree order; the preference checks below show index 0 is the
     * targeted-push switch and index 1 the auto-update switch.
     */
    private fun switches() = rule.onAllNodes(isToggleable())

    // 从应用启动：我的 → 设置
    private fun openSettings(block: (ActivityScenario<SettingActivityV3>) -> Unit) {
        StandIn.fresh()
        rule.startMainPage().use {
            rule.onNodeWithText("我的").performClick()
            // The 设置 row is polled for instead of clicked at once, since the mine page may still
            // be waiting on the server.
            rule.waitForServer { rule.hasText("设置") }
            // Scrolls first because the row may lie below the visible part of the mine page.
            rule.onNodeWithText("设置").performScrollTo().performClick()
            // The click only recorded an intent; launching it runs SettingActivityV3 with the
            // extras the mine page put in. use closes this scenario after block, then the outer
            // use closes the main page.
            ActivityScenario.launch<SettingActivityV3>(shadowOf(app).nextStartedActivity).use(block)
        }
    }

    @Test
    fun settingsOpenFromTheMineTab() = openSettings {
        // Exact text, empty brackets included, so any change to the version row's format fails
        // here.
        rule.onNodeWithText("当前版本 V1.0.0 ()").assertExists()
        rule.onNodeWithText("新闻播报员：标准女声").assertExists()
        // Each opened call clicks one row and reads back one intent: the first row starts its
        // activity without a url extra, the second starts a web page with one.
        assertEquals("AutoPlaySettingActivity", opened("视频自动播放"))
        assertEquals("WebPageActivity https://h5.newsapp.example/agreement/privacy.html", opened("隐私条款"))
    }

    @Test
    fun clearCacheAsksForStorageAccessThenConfirmsAndEmptiesTheCacheFolders() {
        // A 4096-byte file in a subfolder of the cache dir gives the clear action something to
        // delete and the size row something to count.
        val file = File(app.cacheDir, "clear_cache_test/a.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        // Granted first so the row goes on to the confirm dialog; the last part of the test denies
        // it to check the other branch.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openSettings { scenario ->
            val row = rule.onNodeWithText("清除缓存", substring = true)
            // Compared with DataCleanManager.getCacheSize itself, so the assertion holds whatever
            // size formatting that method applies.
            row.assertTextEquals("清除缓存 " + DataCleanManager.getCacheSize(app))
            // 取消与返回键都不清除
            for (leave in listOf<(AlertDialog) -> Unit>({ it.getButton(DialogInterface.BUTTON_NEGATIVE).performClick() },
                { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)) })) {
                // Runs the row twice, leaving the dialog once through its negative button and once
                // through the back key; both must close it and keep the file.
                row.performClick()
                // Lets the click's handler show the dialog before it is fetched as the latest one.
                rule.waitForIdle()
                val confirm = ShadowAlertDialog.getLatestAlertDialog()
                assertEquals("确定删除？", shadowOf(confirm).title)
                leave(confirm)
                rule.waitForIdle()
                assertFalse(confirm.isShowing)
                assertTrue(file.exists())
            }
            // 确定：清空缓存目录，等待框关闭后重新显示大小
            row.performClick()
            rule.waitForIdle()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The test treats LoginUtil.customDialog turning null as the sign that clearing has
            // finished.
            rule.waitForServer { LoginUtil.customDialog == null }
            assertFalse(file.exists())
            // The size is read again after clearing, so the row must have refreshed its text
            // rather than kept the old amount.
            row.assertTextEquals("清除缓存 " + DataCleanManager.getCacheSize(app))
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            // 没有存储权限时请求权限
            shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            row.performClick()
            rule.waitForIdle()
            // With the permission denied, the click must request exactly one permission,
            // WRITE_EXTERNAL_STORAGE, as recorded on the activity's shadow.
            scenario.onActivity { assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(it).lastRequestedPermission.requestedPermissions.toList()) }
        }
    }

    @Test
    fun switchesAreSavedAndShownOnTheNextVisit() {
        ActivityScenario.launch(SettingActivityV3::class.java).use {
            // Both switches start on; the preferences read after this scenario closes show the
            // first switch's change was stored and the second left true.
            switches()[0].assertIsOn().performClick()
            switches()[1].assertIsOn()
        }
        assertEquals(false to true, SharedPreferencesTools.isTargetedPushEnabled() to SharedPreferencesTools.isAutoUpdateEnabled())
        ActivityScenario.launch(SettingActivityV3::class.java).use {
            // The second launch must read the stored values back: the first switch stays off, and
            // turning the second off stores false.
            switches()[0].assertIsOff()
            switches()[1].assertIsOn().performClick().assertIsOff()
        }
        assertEquals(false, SharedPreferencesTools.isAutoUpdateEnabled())
    }

    @Test
    fun versionRowTellsWhetherTheConfigHasANewerVersion() {
        freshServer()
        AppConfigInstance.loadAppConfig()
        // The default served config names 1.0.0 as latest, the same as the installed V1.0.0, so
        // the first click counts as up to date.
        rule.waitForServer { AppConfigInstance.appConfig?.latestVersionName == "1.0.0" }
        ActivityScenario.launch(SettingActivityV3::class.java).use {
            rule.onNodeWithText("当前版本 V1.0.0 ()").performClick()
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
            // The same click also records this event as the newest one in Monitor's recent events.
            assertEquals("activity_personal_center_update", Monitor.getInstance().getRecentEvents().last().first)

            // Rewrites the served config so the latest version is 1.0.10; after reloading, the
            // same click must report it as a new version.
            freshServer("\"latestVersionName\": \"1.0.0\"" to "\"latestVersionName\": \"1.0.10\"")
            AppConfigInstance.loadAppConfig()
            rule.waitForServer { AppConfigInstance.appConfig?.latestVersionName == "1.0.10" }
            rule.onNodeWithText("当前版本 V1.0.0 ()").performClick()
            assertEquals("发现新版本 V1.0.10", ShadowToast.getTextOfLatestToast())
        }
    }
}
