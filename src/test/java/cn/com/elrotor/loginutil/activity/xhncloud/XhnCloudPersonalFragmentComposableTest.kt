/*
 * Tests the personal page under the 我的 tab of the main page against a server whose responses are
 * set per path. click taps a text, scrolling to it first when asked, and opened waits for the next
 * started activity and returns its short class name followed by its url extra and isCallBack flag.
 * openMineTab drains activities started while the page loaded, so later checks see only the page a
 * click opens; storeUser rewrites the stored user info. The three tests cover the logged-out page,
 * a logged-in header that follows bus posts, and rows switched on or off by app info.
 */
package cn.com.elrotor.loginutil.activity.xhncloud

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.UserPointsInfo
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

@RunWith(AndroidJUnit4::class)
class XhnCloudPersonalFragmentComposableTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The page a click started, with its "url" extra and "isCallBack" when set.
    private fun opened(): String {
        var intent: Intent? = null
        // Polls until an activity has started; nextStartedActivity removes it from Robolectric's
        // queue, so each call reads a new one.
        rule.waitForServer { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        // Pieces that are missing are left out, so a plain page reads MyFavoriteActivity and a
        // login page reads LoginActivity isCallBack.
        val url = intent!!.getStringExtra("url")?.let { " $it" } ?: ""
        val callBack = if (intent!!.getBooleanExtra("isCallBack", false)) " isCallBack" else ""
        // Keeps only the part after the last dot, the simple class name.
        return intent!!.component!!.className.substringAfterLast('.') + url + callBack
    }

    // Rows of the list are scrolled to first.
    private fun click(text: String, inList: Boolean = false): String {
        val node = rule.onNodeWithText(text)
        if (inList) node.performScrollTo()
        node.performClick()
        return opened()
    }

    private fun openMineTab(until: String) {
        rule.onNodeWithText("我的").performClick()
        rule.waitForServer { rule.hasText(until) }
        // generateSequence stops at the first null, so this takes and discards every activity
        // started so far.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    private fun storeUser(vararg info: Pair<String, String>) {
        app.getSharedPreferences("wxhn_user_info", Context.MODE_PRIVATE).edit().apply {
            // clear runs first, so storeUser with no pairs leaves no stored user.
            clear()
            info.forEach { putString(it.first, it.second) }
        }.commit()
    }

    @Test
    fun mineTabShowsThePersonalPageLoggedOut() {
        StandIn.fresh()
        rule.startMainPage().use {
            openMineTab("登录/注册")
            listOf("收藏", "我的评论", "我的报料", "要闻推送", "积分任务", "意见反馈", "隐私政策", "用户协议", "关于我们", "设置", "ICP备案号")
                .forEach { rule.onNodeWithText(it).assertExists() }
            listOf("推广大使", "修改资料").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
            // Logged out, both 登录/注册 and 我的评论 lead to login with isCallBack set, while 收藏 opens
            // its page directly.
            assertEquals("LoginActivity isCallBack", click("登录/注册"))
            assertEquals("LoginActivity isCallBack", click("我的评论"))
            assertEquals("MyFavoriteActivity", click("收藏"))
            // Lower rows are scrolled to first, as inList asks.
            assertEquals("WebPageActivity https://h5.newsapp.example/cloud/privacy.html?appid=wxhn", click("隐私政策", inList = true))
            assertEquals("SettingActivityV3", click("设置", inList = true))
            // The settings click is the latest monitor event, recorded as personal_setting.
            assertEquals("personal_setting", Monitor.getInstance().getRecentEvents().last().first)
        }
    }

    @Test
    fun loggedInHeaderShowsStoredUserInfoAndFollowsTheBus() {
        StandIn.fresh()
        storeUser("uid" to "u1", "nickname" to "小明")
        // Set before launch so the header shows 积分 120 from the start.
        UserPointsInfo.points = 120
        rule.startMainPage().use {
            openMineTab("小明")
            rule.onNodeWithText("积分 120").assertExists()
            rule.onNodeWithText("登录/注册").assertDoesNotExist()
            assertEquals("UserManagementActivity isCallBack", click("小明"))
            // The header click records personal_user with the stored uid u1 as user_id.
            assertEquals("u1" to "personal_user", Monitor.getInstance().getRecentEvents().last().let { it.second["user_id"] to it.first })
            assertEquals("UserManagementActivity isCallBack", click("修改资料", inList = true))
            assertEquals("MyCommentActivity", click("我的评论"))
            // With a user, 我的评论 opens the comment list instead of login, and the points text opens
            // the points page under the server's base url.
            assertEquals("WebPageActivity ${StandIn.server.baseUrl}files/actionbar_points.html", click("积分 120"))

            UserPointsInfo.points = 150
            // Points are updated first and then 150 is posted on RxBus; the header only shows 积分
            // 150 after the post.
            RxBus.getInstance().post(150)
            rule.waitForServer { rule.hasText("积分 150") }
            storeUser()
            // With stored info cleared, posting false returns the header to logged out, hiding the
            // name, the points and 修改资料.
            RxBus.getInstance().post(false)
            rule.waitForServer { rule.hasText("登录/注册") }
            listOf("小明", "积分 150", "修改资料").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        }
    }

    @Test
    fun promoteAndPointsRowsFollowTheAppInfo() {
        // App info with isPromote 1 and isPoints 0 should show 推广大使 and hide 积分任务; the expected
        // url shows {{base}} in promoteUrl becoming the server's base url.
        StandIn.fresh().put("api/appinfo/info",
            """{"stateCode":200,"data":{"isPromote":1,"promoteUrl":"{{base}}/files/promote.html","isPoints":0}}""")
        rule.startMainPage().use {
            openMineTab("推广大使")
            // isPoints 0 removes the points task row entirely rather than hiding it off screen.
            rule.onNodeWithText("积分任务").assertDoesNotExist()
            assertEquals("WebPageActivity ${StandIn.server.baseUrl}files/promote.html", click("推广大使", inList = true))
        }
    }
}
