/*
 * Opens the topic channel of the main page against a freshly reset server and checks its topic
 * cards. It covers the top picture, the text of each topic layout, and where each tap leads. Taps
 * are verified by intent class and extras, by a XinHuNanHaoServiceImpl log line, or by a
 * read-history entry. assertArticle expects a WebPageActivity intent with an article URL built on
 * the server's base URL. assertTopic expects a ZhuantiActivity intent with a zhuanti_id extra.
 */
package com.evnedor.wxhn.newslist.home.views

import android.app.Application
import android.content.Intent
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.services.XinHuNanHaoServiceImpl
import cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivity
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.hasText
import com.evnedor.wxhn.activity.openFromNewsList
import com.evnedor.wxhn.activity.scrollNewsListTo
import com.evnedor.wxhn.activity.startMainPage
import com.evnedor.wxhn.activity.waitForServer
import com.evnedor.wxhn.newslist.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import kotlin.math.abs

@RunWith(AndroidJUnit4::class)
class TopicChannelTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // 在显示着的新闻列表中滑到 text
    private fun scrollTo(text: String) = rule.scrollNewsListTo(text)

    // 点击 text，返回打开的页面
    private fun open(text: String): Intent = rule.openFromNewsList(text)

    private fun assertArticle(intent: Intent, query: String) {
        assertEquals(WebPageActivity::class.java.name, intent.component!!.className)
        assertEquals(StandIn.server.baseUrl + "files/news_article.html?$query", intent.getStringExtra("url"))
    }

    private fun assertTopic(intent: Intent, id: String) {
        assertEquals(ZhuantiActivity::class.java.name, intent.component!!.className)
        assertEquals(id, intent.getStringExtra("zhuanti_id"))
    }

    @Test
    fun theTopPictureShowsTheNewPictureAfterARefresh() {
        val server = StandIn.fresh()
        server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText().replace("\"huodong\"", "\"noHuodong\""))
        rule.startMainPage().use { scenario ->
            rule.onNodeWithText("专题集").performScrollTo().performClick()
            rule.waitForServer { rule.hasText("图集：湘江两岸新景") }
            // Reads the top picture's drawable on the main thread. It returns null while no image
            // is set or when the view is not in the layout.
            fun picture(): Drawable? {
                var drawable: Drawable? = null
                scenario.onActivity { drawable = it.findViewById<ImageView>(R.id.top_pic_layout)?.drawable }
                return drawable
            }
            rule.waitForServer { picture() != null }
            // The first drawable is kept so that a later one can be compared by identity.
            val before = picture()
            // Serves a list whose toppic item points at zhuanti_2.png. The match includes the
            // style line, so only that item's picture changes.
            server.put("api/news/list", File("stubs/server/data/api/news/list@ClassID=71.json").readText().replace("zhuanti_1.png\",\n    \"style\": \"toppic\"", "zhuanti_2.png\",\n    \"style\": \"toppic\""))
            // A 600 px downward drag from the card's top edge starts the refresh that refetches
            // the list.
            rule.onNodeWithText("图集：湘江两岸新景").performTouchInput { swipe(topCenter, topCenter.copy(y = top + 600f)) }
            // A second list request shows the refresh reached the server. A different drawable
            // instance (!==) shows the picture was replaced, not just redrawn.
            rule.waitForServer { server.received("api/news/list").size == 2 && picture().let { it != null && it !== before } }
        }
    }

    @Test
    fun topicCardsShowTheServerDataAndOpenWhatTheirCodeSends() {
        val server = StandIn.fresh()
        // 不显示活动入口，它浮在列表右侧
        server.put("api/news/channels", File("stubs/server/data/api/news/channels.json").readText()
            .replace("{{base}}", server.baseUrl).replace("\"huodong\"", "\"noHuodong\""))
        rule.startMainPage().use { scenario ->
            rule.onNodeWithText("专题集").performScrollTo().performClick()
            rule.waitForServer { rule.hasText("图集：湘江两岸新景") }
            // 顶部大图：布局中的图片按屏幕宽、设计稿高 180 显示服务器的图片
            rule.waitForServer {
                var loaded = false
                scenario.onActivity {
                    val image = it.findViewById<ImageView>(R.id.top_pic_layout)
                    // Passes only when an image is loaded and the layout params equal the width
                    // and height from Tools.getLayoutWidth and Tools.getLayoutHeight.
                    loaded = image?.drawable != null && image.layoutParams.width == Tools.getLayoutWidth(it) &&
                        image.layoutParams.height == Tools.getLayoutHeight(it)
                }
                loaded
            }

            // 图集：标题与底部行，点击打开新闻
            rule.onNodeWithText("图片频道").assertExists()
            rule.onNodeWithText("6评论").assertExists()
            assertArticle(open("图集：湘江两岸新景"), "id=tj1")

            // 专题视图：封面打开专题，下方的新闻打开新闻
            scrollTo("12篇")
            rule.onNodeWithText("评论一：点赞").assertExists()
            // 评论一直滚动下去
            val commentTop = rule.onAllNodes(hasText("评论三：期待"), true).fetchSemanticsNodes().first().boundsInRoot.top
            rule.mainClock.advanceTimeBy(4000)
            // After 4 s, no copy of the comment sits at the recorded top, so the comments have
            // scrolled.
            assertTrue(rule.onAllNodes(hasText("评论三：期待"), true).fetchSemanticsNodes().none { it.boundsInRoot.top == commentTop })
            assertTopic(open("专题视图：乡村振兴"), "z1")
            assertArticle(open("乡村振兴第二篇"), "id=z1n2")

            // 专题单图：新闻打开新闻，"查看全部"打开专题
            assertArticle(open("城市更新第一篇"), "id=z2n1")
            assertTopic(open("专题单图：城市更新"), "z2")

            // 专题时间轴：每条新闻的日期
            scrollTo("大桥通车")
            rule.onNodeWithText("2025-12-04").assertExists()
            assertArticle(open("大桥合龙"), "id=z3n2")

            // 多图横滑：栏目、视频时长，点击图片打开新闻
            scrollTo("春日游第一站")
            rule.onNodeWithText("02:15", useUnmergedTree = true).assertExists()
            rule.onAllNodes(hasText("旅游")).onFirst().assertExists()
            assertArticle(open("春日游第一站"), "id=z4n1")
            // 每条新闻显示它自己的时间；标题打开专题并记为已读
            listOf("1764892800", "1764979200").forEach { rule.onNodeWithText(DateUtil.formatTime(it), useUnmergedTree = true).assertExists() }
            assertTopic(open("多图横滑：春日游"), "z4")
            // Opening the topic title adds its id z4 to the read_news_ids set in read_history.
            // orEmpty turns a missing set into a failure instead of a crash.
            assertTrue(app.getSharedPreferences("read_history", 0).getStringSet("read_news_ids", null).orEmpty().contains("z4"))

            // 文章大图：大图打开它自己的地址
            assertArticle(open("大图：非遗展览"), "id=z5pic")
            assertTopic(open("文章大图：非遗传承"), "z5")

            // 单图横滑：属于合集时标题行（与"更多"）打开合集
            val more = open("单图横滑：科技前沿")
            // The header opens the collection page rather than an article, so only the url extra
            // is compared.
            assertEquals(StandIn.server.baseUrl + "files/news_article.html?collection=c1", more.getStringExtra("url"))
            assertArticle(open("科技前沿第二篇"), "id=z6n2")
            rule.onNodeWithText(DateUtil.formatTime("1765152000"), useUnmergedTree = true).assertExists()

            // 文章卡片：首条新闻为标题和封面，视频时长，文章数
            scrollTo("共8篇资讯")
            rule.onNodeWithText("01:30", useUnmergedTree = true).assertExists()
            assertArticle(open("读书月开幕"), "id=z7n1")
            assertTopic(open("共8篇资讯"), "z7")

            // 快速专题：标题打开专题（翻页与点击页见 ZhuantiCardRulesTest）
            assertTopic(open("快速专题：冬季运动"), "z8")

            // 新湖南号推荐：没有标题时用默认标题，点击号打开号的主页，"更多"打开 scheme
            scrollTo("新湖南号推荐")
            rule.onNodeWithText("长沙市政府新闻办").assertExists()
            rule.onNodeWithText("湘江文旅").performClick()
            // Tapping an account does not start an activity here. The tap is confirmed by the log
            // line whose prefix holds the account id and name.
            assertTrue(ShadowLog.getLogsForTag(XinHuNanHaoServiceImpl.TAG).any { it.msg.startsWith("openHomePage a2 湘江文旅") })
            val header = rule.onNodeWithText("新湖南号推荐").fetchSemanticsNode().boundsInRoot
            // The header's "更多" is the one whose centre lies within 10 px of the header's centre
            // line.
            val moreLink = rule.onAllNodes(hasText("更多")).fetchSemanticsNodes().first { abs(it.boundsInRoot.center.y - header.center.y) < 10f }.id
            rule.onNode(SemanticsMatcher("more") { it.id == moreLink }).performClick()
            // The more link starts an ACTION_VIEW intent carrying the scheme URI.
            val scheme = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, scheme.action)
            assertEquals("newsapp://xinhunanhao/more", scheme.dataString)
        }
    }

    @Test
    fun articleCardWithoutNewsStillShows() {
        // Serves a one-item list inline: a wenzhangkapian card with count 8 and an empty newsList.
        // ${'$'} puts a literal $ into the raw string.
        StandIn.fresh().put("api/news/list", """{"stateCode":200,"${'$'}page":{"list":"data.list"},"data":{"list":[{"newsID":"z7","ClassID":"71",
            "title":"文章卡片：读书月","Url":"{{base}}/files/news_article.html?id=z7","style":"wenzhangkapian","count":8,"newsList":[]}]}}""")
        rule.startMainPage().use {
            rule.onNodeWithText("专题集").performScrollTo().performClick()
            // With no news, the count line still shows, and the title still opens topic z7.
            rule.waitForServer { rule.hasText("共8篇资讯") }
            assertTopic(open("文章卡片：读书月"), "z7")
        }
    }
}
