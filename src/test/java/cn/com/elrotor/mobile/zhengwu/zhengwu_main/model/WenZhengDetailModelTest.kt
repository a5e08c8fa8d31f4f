/*
 * Checks WenZhengDetailModel against StandIn.server using three ids: an empty id through
 * loadDetail, the id "101" through loadDetailBean and the id "7" through loadDetail. Each call
 * reports to a Result observer whose value stays null until a callback fires, so the test polls it
 * with waitForServer. The closing check on the server's request log shows that only the two
 * non-empty ids reached api/zhengwu/detail, each sent with appId "wxhn".
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.model

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.zhengwu.api.WZDetailBean
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WenZhengDetailModelTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Holds the success object, or only the message on failure, in one Any? field, so callers cast
     * it or compare it with a string.
     */
    private class Result<T> : MvvmNetworkObserver<T> {
        var value: Any? = null

        override fun onSuccess(t: T, isFromCache: Boolean) {
            value = t
        }

        override fun onFailure(e: ResponseThrowable) {
            value = e.message
        }
    }

    @Test
    fun loadsTheDetailOfAnIdFromTheServerAndNothingForAnEmptyId() {
        val server = StandIn.fresh()
        val model = WenZhengDetailModel()
        // Nothing waits on this call; the request log checked at the end is what shows it sent no
        // request.
        model.loadDetail("", Result<VocBaseResponse>())
        val bean = Result<WZDetailBean>()
        model.loadDetailBean("101", bean)
        rule.waitForServer { bean.value != null }
        assertEquals("小区门口路灯不亮", (bean.value as WZDetailBean).data!!.title)
        val missing = Result<VocBaseResponse>()
        model.loadDetail("7", missing)
        rule.waitForServer { missing.value != null }
        assertEquals("问政不存在", missing.value)
        // The pairs come in request order, so the list also fixes "101" as sent before "7".
        assertEquals(listOf("101" to "wxhn", "7" to "wxhn"), server.received("api/zhengwu/detail").map { it["id"] to it["appId"] })
    }
}
