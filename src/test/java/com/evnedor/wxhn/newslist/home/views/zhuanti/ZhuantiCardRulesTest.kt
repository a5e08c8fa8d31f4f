/*
 * Renders two topic cards on their own, without the app, and checks their rules. card builds a
 * News_list of a given style and turns it into a view model with
 * NewsListConverterUtil.toViewModel. The test then casts it to the card's view model. One test
 * checks the article card's count and video duration. The other checks that the quick topic pages
 * on the test clock and stops while paused, and that a tap on a page opens it.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import android.app.Application
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.db.tables.News_list
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti.ZhuantiQuickComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti.ZhuantiQuickViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian.ZhuantiArticalCardComposable
import com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian.ZhuantiArticalCardViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ZhuantiCardRulesTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Every card starts as topic z with count 8 and the two news n1 and n2. block runs last, so it
     * can override any of these.
     */
    private fun card(style: String, block: News_list.() -> Unit) = NewsListConverterUtil.toViewModel(News_list().apply {
        this.style = style
        newsID = "z"
        title = "专题"
        count = 8
        newsList = listOf(News_list().apply { newsID = "n1"; title = "第一条"; Url = "n1" }, News_list().apply { newsID = "n2"; title = "第二条"; Url = "n2" })
        block()
    })

    @Test
    fun articleCardCountsTheCollectionOnlyWhenItHasOneAndShowsVideoSeconds() {
        // The cast throws if the converter maps the style to another view model. The card shows
        // collection_count (20) only when collection_id is set; otherwise it shows count (8), even
        // though collection_count is 30.
        val inCollection = card("wenzhangkapian") { collection_id = "c1"; collection_count = 20 } as ZhuantiArticalCardViewModel
        val noCollection = card("wenzhangkapian") { collection_count = 30 } as ZhuantiArticalCardViewModel
        // 视频新闻按秒数显示时长
        inCollection.topic.news[0].viewModel = VideoViewModel().apply {
            videoPackage = VideoViewModel.VideoPackage().apply { video = VideoViewModel.Video().apply { duration = 125 } }
        }
        rule.setContent { Column { ZhuantiArticalCardComposable(inCollection); ZhuantiArticalCardComposable(noCollection) } }
        rule.onNodeWithText("共20篇资讯").assertExists()
        rule.onNodeWithText("共8篇资讯").assertExists()
        rule.onNodeWithText("02:05", useUnmergedTree = true).assertExists()
    }

    // 快速专题中在左侧完整显示的一页（右侧露出下一页）
    private fun currentPage() = rule.onAllNodes(hasText("第", substring = true)).fetchSemanticsNodes()
        .first { it.boundsInRoot.left < 100f }.config[SemanticsProperties.Text][0].text

    @OptIn(ExperimentalFoundationApi::class)
    @Test
    fun quickTopicTurnsPagesEveryThreeSecondsOnlyWhileInFront() {
        val item = card("kuaisuzhuanti") {} as ZhuantiQuickViewModel
        // With autoAdvance off, time moves only through advanceTimeBy. At 2500 ms page one still
        // shows; by 4000 ms the 3-second turn has moved it to page two.
        rule.mainClock.autoAdvance = false
        rule.setContent { ZhuantiQuickComposable(item) }
        rule.mainClock.advanceTimeBy(2500)
        assertEquals("第一条", currentPage())
        rule.mainClock.advanceTimeBy(1500)
        assertEquals("第二条", currentPage())
        item.composableStatus.value = ComposableStatus.ON_PAUSED
        // The status is changed outside composition, so the snapshot change is applied before the
        // clock moves on. After that, 10 more seconds must not turn the page.
        Snapshot.sendApplyNotifications()
        rule.mainClock.advanceTimeBy(10000)
        assertEquals("第二条", currentPage())
        // 点击一页打开它的新闻
        val page = rule.onAllNodes(hasText("第二条")).fetchSemanticsNodes().first { it.boundsInRoot.left < 100f }.id
        // The page is matched by node id, so the click lands on that exact node even when another
        // node has the same text.
        rule.onNode(SemanticsMatcher("page") { it.id == page }).performClick()
        assertEquals("n2", shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity.getStringExtra("url"))
    }
}
