package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.list

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.wxhn.services.XinHuNanHaoServiceImpl
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class XinHuNanHaoFocusListTest {
    @get:Rule
    val rule = createComposeRule()

    // 关注按钮：可点击、没有文字的控件
    private fun focusButtons() = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.config.getOrNull(SemanticsProperties.Text) == null }

    private fun clickFocusButton(index: Int) {
        val id = focusButtons()[index].id
        rule.onNode(SemanticsMatcher("button $id") { it.id == id }).performClick()
    }

    @Test
    fun theFocusListLoadsFromTheServerAndItsRowsFollowAndOpenAccounts() {
        val server = StandIn.fresh()
        val model = XinHuNanHaoFocusListComposableModel(SavedStateHandle(mapOf("type" to "1")))
        model.loadIfNeeded()
        rule.waitForServer { model.items.size == 2 }
        assertEquals("1", server.received("api/xinhunanhao/focuslist").last()["type"])
        val items = model.items.map { it as XinHuNanHaoRecommendItemViewModel }
        assertEquals(listOf("1", "0"), items.map { it.focusStatus.value })

        // 类型 "0" 显示简介和关注按钮，其他类型显示摘要
        rule.setContent { Column { items.forEach { FocusItemComposable(it, "0") }; FocusItemComposable(items[0], "1") } }
        rule.onNodeWithText("文旅资讯").assertExists()
        rule.onNodeWithText("每日发布").assertExists()
        assertEquals(2, focusButtons().size)

        // 关注：提交后改变状态；失败时提示原因、状态不变
        clickFocusButton(1)
        rule.waitForServer { items[1].focusStatus.value == "1" }
        assertEquals(mapOf("id" to "a2", "status" to "1"), server.received("api/xinhunanhao/focus").last())
        server.put("api/xinhunanhao/focus", """{"stateCode":500,"message":"关注失败"}""")
        clickFocusButton(0)
        rule.waitForServer { ShadowToast.getTextOfLatestToast() == "关注失败" }
        assertEquals("1", items[0].focusStatus.value)

        // 点击一行打开号的主页
        rule.onNodeWithText("湘江文旅").performClick()
        assertTrue(ShadowLog.getLogsForTag(XinHuNanHaoServiceImpl.TAG).any { it.msg.startsWith("openHomePage a2 湘江文旅") })
    }
}
