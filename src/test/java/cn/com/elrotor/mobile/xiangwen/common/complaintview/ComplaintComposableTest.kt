/*
 * Checks ComplaintComposable both inside the complaint tab and on its own. A complaint opens
 * XiangWenDetailActivity with its url, id, type, title and is_complaint flag, while one under
 * review only shows a toast. The responder line appears only when hasResponse is true, whatever
 * the number of tag colors. Two quick taps start one detail screen. Calling startedIntents() first
 * discards earlier starts, and calling it after a tap returns just that tap's.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import android.app.Application
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.xiangwen.detail.XiangWenDetailActivity
import cn.com.elrotor.mobile.xiangwen.home.openXiangwen
import com.evnedor.wxhn.activity.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class ComplaintComposableTest {
    @get:Rule
    val rule = createComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun aComplaintOpensItsDetailAndOneUnderReviewOnlySaysSo() {
        rule.openXiangwen().use {
            // Discards the starts made while the tab was opening.
            startedIntents()
            rule.onNodeWithText("精选：小区停车投诉第1条").performClick()
            val detail = startedIntents().single()
            assertEquals(XiangWenDetailActivity::class.java.name, detail.component!!.className)
            // The url and the id 5001 come from the server's list data.
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?complaint=5001", detail.getStringExtra("url"))
            assertEquals("5001", detail.getStringExtra("id"))
            assertEquals("1", detail.getStringExtra("type"))
            assertEquals("精选：小区停车投诉第1条", detail.getStringExtra("title"))
            assertTrue(detail.getBooleanExtra("is_complaint", false))

            // The item may be off screen, so the test scrolls to it first. A complaint under
            // review must show the toast and start nothing.
            rule.onNodeWithText("精选：审核中的投诉").performScrollTo().performClick()
            assertEquals("您发布的内容因处于审核中，请您在审核通过后再查看", ShadowToast.getTextOfLatestToast())
            assertTrue(startedIntents().isEmpty())
        }
    }

    @Test
    fun onlyARespondedComplaintShowsItsResponderAndTapsWithin800msCountOnce() {
        // Builds a model with status "1", a responder and one tag color. Only the id, title and
        // hasResponse differ between calls.
        fun complaint(id: String, responded: Boolean) = ComplaintViewModel().apply {
            title = "投诉$id"
            complaintId = id
            status = "1"
            hasResponse = responded
            responderTag = "官方回复"
            responderName = "住建局"
            tagColors = listOf("#FF7A45")
        }
        rule.setContent {
            Column {
                ComplaintComposable(complaint("1", true))
                ComplaintComposable(complaint("2", false))
                // 标签颜色没有或多于两种的回复也照常显示
                ComplaintComposable(complaint("3", true).apply { tagColors = emptyList() })
                ComplaintComposable(complaint("4", true).apply { tagColors = listOf("#FF7A45", "#E93324", "#FFFFFF") })
            }
        }
        // captureToImage forces a draw, so the empty and three-color tag lists are drawn as well
        // as laid out.
        rule.onRoot().captureToImage()
        // Three of the four models have hasResponse true: 1, 3 and 4. That makes three responder
        // lines and three responder names.
        assertEquals(3, rule.onAllNodesWithText("回复了该提问").fetchSemanticsNodes().size)
        assertEquals(3, rule.onAllNodesWithText("住建局").fetchSemanticsNodes().size)
        startedIntents()
        rule.onNodeWithText("投诉2").performClick()
        rule.onNodeWithText("投诉2").performClick()
        // Two taps on the unresponded complaint 2 must give exactly one start, carrying id "2".
        assertEquals(listOf("2"), startedIntents().map { it.getStringExtra("id") })
    }
}
