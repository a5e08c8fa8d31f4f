/*
 * Moves the outer pager forward one page when the web view reports a positive next-overscroll
 * value and the pager can still go forward. The move happens only if webViewOverScrollTime is less
 * than 500 ms old. Invoke it from a coroutine because the page animation suspends.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import cn.com.elrotor.mobile.common.x5webview.webViewOverScrollNext
import cn.com.elrotor.mobile.common.x5webview.webViewOverScrollTime
import kotlinx.coroutines.CoroutineScope

/**
 * 内层 WebView 越过边界继续滑动时，将外层 Pager 翻到下一页。
 */
public class NewsContentNextScroll constructor(private val pagerState : PagerState){

    public suspend operator fun invoke(scope:CoroutineScope) {
        //确认 WebView 已越过边界且 Pager 还能向后翻页
        if (webViewOverScrollNext().value > 0 && pagerState.canScrollForward) {
            //避免快速的连续点滑
            val timeNow = System.currentTimeMillis()
            // Elapsed milliseconds since webViewOverScrollTime. For example, if it was 10000 and
            // now is 10300, the difference is 300 and the page turns; at 10600 it is 600 and
            // nothing happens.
            val sub = timeNow - webViewOverScrollTime
            if (sub < 500 ) {
                // canScrollForward was checked above, so currentPage + 1 is a page that exists.
                val nextPage = 1 + pagerState.currentPage
                //动画滚动到下一页
                pagerState.animateScrollToPage(nextPage)
            }
        }
    }
}
