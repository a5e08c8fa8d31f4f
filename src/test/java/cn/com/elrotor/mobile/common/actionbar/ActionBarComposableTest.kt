/*
 * Renders ActionBarComposable in a plain ComponentActivity and checks where its slots sit and
 * which image its background draws. Each test first calls freshServer and loadBasicData, so the
 * app config, app info and hot searches are loaded before setContent. The layout test keeps its
 * ActionBarParams in a mutable state and swaps them, recomposing the same bar with another layout
 * array. Positions come from unclipped bounds in the root, looked up by content description or by
 * text.
 */
package cn.com.elrotor.mobile.common.actionbar

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.width
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.R
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ActionBarComposableTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Bounds of the single node with this content description; the lookup fails when no node or
     * more than one matches.
     */
    private fun bounds(description: String) = rule.onNodeWithContentDescription(description).getUnclippedBoundsInRoot()

    @Test
    fun slotsFollowTheConfigWithTheCentreSlotCentred() {
        freshServer()
        rule.loadBasicData()
        val first = ActionBarParams().apply { layoutArrayResId = R.array.action_bar_config_for_first_tab }
        val other = ActionBarParams().apply { layoutArrayResId = R.array.action_bar_config_for_other_tabs; title.value = "部门办事" }
        // Held in state so that assigning current.value later recomposes the bar with the
        // first-tab layout instead of setting new content.
        val current = mutableStateOf(other)
        rule.setContent { ActionBarComposable(current.value) }
        val width = rule.onRoot().getUnclippedBoundsInRoot().width
        // 头像 | 空白 | 居中的标题 | 空白 | 搜索
        val avatar = bounds("我的")
        val title = rule.onNodeWithText("部门办事").getUnclippedBoundsInRoot()
        val search = bounds("搜索")
        // Left-to-right order: the avatar within 20 dp of the left edge, the title after it, and
        // search starting in the last fifth of the width.
        assertTrue(avatar.left < 20.dp && avatar.right < title.left && title.right < search.left && search.left > width * 0.8f)
        // A gap under 2 dp between the title's midpoint and the root's allows for rounding but
        // still fails if a neighbouring slot pushes the title aside.
        assertTrue(((title.left + title.right) / 2 - width / 2).value < 2)
        // 首页：logo | 占满剩余宽度的搜索框 | 报纸 | 签到
        current.value = first
        // Lets the state change recompose before the new slots are looked up.
        rule.waitForIdle()
        val logo = bounds("Logo")
        val box = bounds("搜索")
        val paper = bounds("报纸")
        val sign = bounds("今日签到")
        assertTrue(logo.right <= box.left && box.right <= paper.left && paper.right <= sign.left)
        // The search box must take the leftover width, over 100 dp, and the sign-in icon must end
        // within 30 dp of the right edge.
        assertTrue(box.width > 100.dp && sign.right > width - 30.dp)
    }

    @Test
    fun backgroundShowsTheImageOfItsUrlState() {
        // Served with the top-background switch off, so the bar draws the image at
        // defaultBackgroundUrl.
        freshServer("\"newsTopBgSwitch\": 1" to "\"newsTopBgSwitch\": 0")
        rule.loadBasicData()
        val params = ActionBarParams().apply {
            layoutArrayResId = R.array.action_bar_config_for_other_tabs
            showBackground = true
            useNewsTopBg = true
            defaultBackgroundUrl = StandIn.server.baseUrl + "files/actionbar_logo.png"
        }
        rule.setContent { ActionBarComposable(params) }
        // The background image is the node whose content description is empty.
        val background = rule.onNodeWithContentDescription("")
        // Sampled at a quarter of the width and height, and polled because the image loads from
        // the server.
        rule.waitForServer { background.colorAt(0.25f) == 0xFF00A0A0.toInt() }
        // 开关打开后换成应用配置的首页顶部背景
        freshServer()
        rule.loadBasicData()
        rule.waitForServer { background.colorAt(0.25f) == 0xFFFDEBD0.toInt() }
    }
}
