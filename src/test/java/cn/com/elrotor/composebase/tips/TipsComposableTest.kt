/*
 * Steps one ViewStatus state through each value and checks what Tips shows: no content while
 * loading, a refresh button for empty data and refresh errors, a restart button only for refresh
 * errors, and the content plus a toast once the list has no more data or loading more fails.
 */
package cn.com.elrotor.composebase.tips

import android.app.Application
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class TipsComposableTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun eachStatusShowsItsPlaceholderOrTheContent() {
        val status = mutableStateOf(ViewStatus.LOADING)
        var refreshed = 0
        // The third argument gives the load-more failure text that the last toast must show.
        rule.setContent { Tips(status, { refreshed++ }, { "加载失败" }) { Text("内容") } }
        rule.onNodeWithText("内容").assertDoesNotExist()

        status.value = ViewStatus.EMPTY
        rule.onNodeWithText("刷新数据").performClick()
        // refreshed counts clicks across states: 1 after EMPTY, 2 after REFRESH_ERROR.
        assertEquals(1, refreshed)
        rule.onNodeWithText("重启应用").assertDoesNotExist()

        status.value = ViewStatus.REFRESH_ERROR
        rule.onNodeWithText("刷新数据").performClick()
        assertEquals(2, refreshed)
        rule.onNodeWithText("重启应用").performClick()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Restart must start the app's own launch activity, compared by component only.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component,
            shadowOf(app).nextStartedActivity.component)

        status.value = ViewStatus.SHOW_CONTENT
        rule.onNodeWithText("内容").assertExists()
        status.value = ViewStatus.NO_MORE_DATA
        rule.onNodeWithText("内容").assertExists()
        // ShadowToast reports the latest toast, so each check reads the toast shown by the status
        // set just before it.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
        status.value = ViewStatus.LOAD_MORE_FAILED
        rule.onNodeWithText("内容").assertExists()
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast())
    }
}
