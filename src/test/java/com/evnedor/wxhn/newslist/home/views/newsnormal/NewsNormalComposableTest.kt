/*
 * Renders the normal news card directly from NewsListConverterUtil.toNewsNormalViewModel, without
 * a server or activity. It checks the tap target and read mark, title size, picture side and
 * badges, live labels, and the bottom row. news() fills a base row with id, title, URL, picture
 * and source, then lets each test override fields before conversion. fontSize reads the style
 * actually laid out, through the GetTextLayoutResult semantics action.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NewsNormalComposableTest {
    @get:Rule
    val rule = createComposeRule()

    private fun news(block: News_list.() -> Unit) =
        NewsListConverterUtil.toNewsNormalViewModel(News_list().apply {
            newsID = "n1"
            title = "新闻标题"
            Url = "http://127.0.0.1/news/n1.html"
            pic = "file:///no/picture.png"
            from = "本地日报"
            block()
        })

    private fun fontSize(text: String): Float {
        val layouts = ArrayList<TextLayoutResult>()
        // Invokes the text node's GetTextLayoutResult action, which appends its current layout to
        // the list. The first entry's input style holds the font size in use.
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // .value drops the unit, so the number is only compared between two reads of the same
        // text.
        return layouts[0].layoutInput.style.fontSize.value
    }

    @Test
    fun tappingOpensTheArticleAndMarksItRead() {
        val model = news {}
        rule.setContent { NewsNormalComposable(model) }
        rule.onNodeWithText("新闻标题").performClick()
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, intent.component!!.className)
        assertEquals("http://127.0.0.1/news/n1.html", intent.getStringExtra("url"))
        // The tap sets the model's isRead value to true. The !! fails the test if it is unset.
        assertTrue(model.isRead().value!!)
    }

    @Test
    fun titleSizeFollowsTheFontSizeSetting() {
        rule.setContent { NewsNormalComposable(news {}) }
        val standard = fontSize("新闻标题")
        // The finally block puts the level back to 1 so the global font setting does not carry
        // into other tests. Level 3 must give a larger title than the level in effect at the
        // start.
        try {
            FontSizeUtil.setFontSizeLevel(3)
            rule.waitForIdle()
            assertTrue(fontSize("新闻标题") > standard)
        } finally {
            FontSizeUtil.setFontSizeLevel(1)
        }
    }

    @Test
    fun pictureSideDurationAndLiveBadges() {
        val models = listOf(
            news { newsID = "a"; title = "图在左"; IsPic = 2; video = "03:25" },
            news { newsID = "b"; title = "图在右"; IsPic = 1; video = "00:01"; IsAtlas = 10; livestatus = "2" }
        )
        rule.setContent { androidx.compose.foundation.layout.Column { models.forEach { NewsNormalComposable(it) } } }
        // 时长角标在图片上，"00:01"不显示
        val badge = rule.onNodeWithText("03:25", useUnmergedTree = true).getBoundsInRoot()
        assertTrue(badge.right < rule.onNodeWithText("图在左", useUnmergedTree = true).getBoundsInRoot().left)
        val rightTitle = rule.onNodeWithText("图在右", useUnmergedTree = true).getBoundsInRoot()
        assertTrue(rightTitle.left < badge.left)
        rule.onNodeWithText("00:01").assertDoesNotExist()
        rule.onNodeWithText("直播中").assertExists()
    }

    @Test
    fun liveStatusCodesHaveTheirLabels() {
        // Code 9, outside 1 to 4, is expected to show the same label as code 1.
        val labels = mapOf("1" to "直播预告", "2" to "直播中", "3" to "回顾", "4" to "慢直播", "9" to "直播预告")
        val models = labels.keys.map { code -> news { newsID = code; title = "直播$code"; IsAtlas = 10; livestatus = code } }
        rule.setContent { androidx.compose.foundation.layout.Column { models.forEach { NewsNormalComposable(it) } } }
        // toSet removes the repeated label, and each distinct label must appear at least once.
        labels.values.toSet().forEach { label -> assertTrue(rule.onAllNodesWithTextCount(label) > 0) }
    }

    @Test
    fun bottomRowShowsAccountOrSourceTimeAndComments() {
        val models = listOf(
            news { newsID = "c"; title = "有号主"; accountName = "城市号"; accountUrl = "http://127.0.0.1/account"; PublishTime = "2020-01-02 08:00:00"; commentCount = "12" },
            news { newsID = "d"; title = "无号主"; commentCount = "0" }
        )
        rule.setContent { androidx.compose.foundation.layout.Column { models.forEach { NewsNormalComposable(it) } } }
        rule.onNodeWithText("城市号").assertExists()
        // Only the date part of PublishTime is shown.
        rule.onNodeWithText("2020-01-02").assertExists()
        rule.onNodeWithText("12评论").assertExists()
        // 来源只在没有号主时显示；评论数为 0 时不显示
        assertEquals(1, rule.onAllNodesWithTextCount("本地日报"))
        assertEquals(0, rule.onAllNodesWithTextCount("0评论"))
    }

    /**
     * Counts matching nodes in the merged tree and returns 0 when there are none, where
     * onNodeWithText would fail.
     */
    private fun androidx.compose.ui.test.junit4.ComposeContentTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}
