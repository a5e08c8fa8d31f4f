/*
 * Tests WebPageActivity and X5WebViewComposable through Robolectric's ShadowWebView, which records
 * loads, reloads and back steps without rendering a page. Each test finds the web view in
 * getWebViewCache by its key, then drives it by calling the clients the shadow holds, such as
 * onPageFinished or onReceivedError, and checks what the Compose screen shows. The cache is keyed
 * by URL, so a second page for the same URL can reuse the first one's view.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView

@RunWith(AndroidJUnit4::class)
class WebPageActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow only records this URL; no page is fetched.
     */
    private val url = "http://127.0.0.1/page.html"

    // 像应用一样带 extra "url" 打开网页页面
    private fun open(url: String = this.url) = ActivityScenario.launch<WebPageActivity>(
        Intent(app, WebPageActivity::class.java).putExtra("url", url)
    )

    // 缓存里这个地址的网页
    private fun webView(url: String = this.url): VocX5WebView {
        // Lets the activity create and cache its view before the cache is read.
        rule.waitForIdle()
        // Cache keys end with an underscore and the URL; single fails unless exactly one cached
        // view matches.
        val view = getWebViewCache().entries.single { it.key.endsWith("_$url") }.value
        // With the smart refresh style the cache holds the layout around the web view, so its
        // first child is taken.
        return (if (view is SmartRefreshLayout) view.getChildAt(0) else view) as VocX5WebView
    }

    private fun VocX5WebView.shadow(): ShadowWebView = shadowOf(this)

    private fun VocX5WebView.finish(url: String = this@WebPageActivityTest.url) {
        // The shadow never finishes a load by itself, so the page-finished callback is called here
        // by hand.
        shadow().webViewClient.onPageFinished(this, url)
        rule.waitForIdle()
    }

    /**
     * Matches any node that reports progress-bar range info.
     */
    private val progressBar = SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)

    @Test
    fun loadsTheUrlAndTheTitleShowsInTheActionBar() {
        open().use {
            val web = webView()
            assertEquals(url, web.shadow().lastLoadedUrl)
            web.shadow().webChromeClient.onReceivedTitle(web, "网页标题")
            rule.onNodeWithText("网页标题").assertExists()
        }
    }

    @Test
    fun showsProgressWhileLoading() {
        open().use {
            val web = webView()
            web.shadow().webChromeClient.onProgressChanged(web, 40)
            // Progress 40 appears as 0.4 of the 0 to 1 range; at 100 the bar is removed.
            rule.onNode(progressBar).assert(
                SemanticsMatcher.expectValue(SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo(0.4f, 0f..1f))
            )
            web.shadow().webChromeClient.onProgressChanged(web, 100)
            rule.onNode(progressBar).assertDoesNotExist()
        }
    }

    @Test
    fun anErrorShowsTipsWhoseButtonsReloadAndRestart() {
        open().use {
            val web = webView()
            // An error for the page's own URL brings up the tips with their two buttons.
            web.shadow().webViewClient.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url)
            rule.onNodeWithText("刷新数据").performClick()
            // 刷新数据 reloads the existing view once instead of starting a new load.
            assertEquals(1, web.shadow().reloadInvocations)
            rule.onNodeWithText("重启应用").performClick()
            val restart = shadowOf(app).nextStartedActivity
            assertEquals(SplashActivity::class.java.name, restart.component!!.className)
            // 清掉正在运行的任务，从启动页重新开始
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags)
            web.finish()
            // A finished load removes the tips again.
            rule.onNodeWithText("刷新数据").assertDoesNotExist()
        }
    }

    @Test
    fun pullingDownReloads() {
        open().use {
            val web = webView()
            web.finish()
            // The swipe goes to the Compose node with a scroll action; pulling down must reload
            // once.
            rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
            rule.waitForIdle()
            assertEquals(1, web.shadow().reloadInvocations)
        }
    }

    @Test
    fun backGoesBackInThePageFirstThenCloses() {
        open().use { scenario ->
            val web = webView()
            // With history in the page, back steps back in it and the activity stays open.
            web.shadow().setCanGoBack(true)
            web.finish("http://127.0.0.1/next.html")
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            rule.waitForIdle()
            assertEquals(1, web.shadow().goBackInvocations)
            // Without history, back finishes the activity and goBack is not called again, so the
            // count stays at 1.
            web.shadow().setCanGoBack(false)
            web.finish()
            scenario.onActivity {
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
            assertEquals(1, web.shadow().goBackInvocations)
        }
    }

    @Test
    fun aSecondPageForTheSameUrlReusesTheLoadedView() {
        open().use {
            val web = webView()
            web.finish()
            open().use { second ->
                rule.waitForIdle()
                // The second activity's window holds the same view, taken from the cache rather
                // than newly made.
                second.onActivity { assertSame(it.window.decorView, web.rootView) }
                // 没有再加载一次：最后加载的还是页面完成后执行的 js
                assertTrue(web.shadow().lastLoadedUrl.startsWith("javascript:"))
            }
        }
    }

    @Test
    fun htmlLoadsWithTheAssetsBase() {
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { it.setContent { X5WebViewComposable(html = "<p>正文</p>") } }
            // Content given as html has no URL, so its cache key ends in _null.
            val data = webView("null").shadow().lastLoadDataWithBaseURL
            // 相对路径落在 assets 目录里
            assertEquals("/android_asset/logo.png", java.net.URI(data.baseUrl).resolve("logo.png").path)
            assertEquals("<p>正文</p>", data.data)
        }
    }

    @Test
    fun smartRefreshStyleWrapsTheView() {
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity {
                it.setContent { X5WebViewComposable(url = url, refreshType = X5WebViewRefreshType.SMART_REFRESH_LAYOUT) }
            }
            val web = webView()
            assertEquals(url, web.shadow().lastLoadedUrl)
            web.finish()
            // The cast fails unless the smart refresh type wraps the view in a SmartRefreshLayout,
            // and that layout must be attached to the window.
            val layout = web.parent as SmartRefreshLayout
            assertTrue(layout.isAttachedToWindow)
        }
    }
}
