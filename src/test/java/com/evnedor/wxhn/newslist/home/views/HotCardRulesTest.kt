/*
 * Renders single hot-channel cards from hand-built News_list rows, with no server or activity, and
 * checks two rules: the countdown text for end times ahead and past, and the banner height for
 * each banner type. card() sets the style, lets the test fill more fields, and converts the row
 * with NewsListConverterUtil.toViewModel. Each test casts the result to the view model its style
 * should yield, so a wrong mapping fails with a ClassCastException before anything is composed.
 */
package com.evnedor.wxhn.newslist.home.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.db.tables.News_list
import com.evnedor.wxhn.activity.screenTexts
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil
import com.evnedor.wxhn.newslist.home.views.banner.BannerComposable
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.home.views.cutdowntimer.CutdownTimerComposable
import com.evnedor.wxhn.newslist.home.views.cutdowntimer.CutdownTimerComposableModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HotCardRulesTest {
    @get:Rule
    val rule = createComposeRule()

    private fun card(style: String, block: News_list.() -> Unit) =
        NewsListConverterUtil.toViewModel(News_list().apply { this.style = style; block() })

    @Test
    fun countdownShowsWholeDaysAndHoursAtLeastOneHourAndNothingOncePast() {
        // endTime is given in seconds. The three ends are 1 day 2 h 5 min ahead, 30 min ahead, and
        // 1 min past.
        val now = System.currentTimeMillis() / 1000
        val cards = listOf(now + 86_400 + 2 * 3_600 + 300, now + 1_800, now - 60).mapIndexed { i, end ->
            card("cutdowntimer") { title = "倒计时$i"; endTime = end } as CutdownTimerComposableModel
        }
        rule.setContent { Column { cards.forEach { CutdownTimerComposable(it) } } }
        // The first card shows days 1 and hours as the digits 0 and 2, with the 5 minutes dropped.
        // The 30-minute card still shows 0 days and hours 0 1, so the hours never fall below one
        // while time remains. The past card keeps only its title.
        assertEquals("倒计时0|倒计时|1|天|0|2|小时|倒计时1|倒计时|0|天|0|1|小时|倒计时2", rule.screenTexts())
    }

    @Test
    fun bannerHeightFollowsItsType() {
        // Each IsAtlas value is paired with the design height, passed through xDp, that its banner
        // must take.
        val heights = mapOf(11 to 320, 43 to 240, 83 to 140, 0 to 180)
        val banners = heights.keys.map { type ->
            card("banner") { IsAtlas = type; ads = listOf(News_ad().apply { title = "图$type" }) } as BannerViewModel
        }
        // Each banner sits in a Box tagged with its type so its measured height can be looked up.
        // The scrolling Column lets all four lay out even when together they are taller than the
        // screen.
        rule.setContent { Column(Modifier.verticalScroll(rememberScrollState())) { banners.forEach { Box(Modifier.testTag("${it.type}")) { BannerComposable(it) } } } }
        heights.forEach { (type, height) ->
            val actual = rule.onNodeWithTag("$type").fetchSemanticsNode().size.height
            // The expected height is the design height converted to dp and then to pixels by the
            // density. The 1.5 px tolerance absorbs rounding. For example, if xDp(140) were 140 dp
            // at density 2, the Box must be 280 ± 1.5 px.
            assertEquals(xDp(height).value * rule.density.density, actual.toFloat(), 1.5f)
        }
    }
}
