/*
 * Moves the outer pager back one page when the web view reports a positive previous-overscroll
 * value and the pager can still go backward. The move happens only if webViewOverScrollTime is
 * less than 500 ms old. Invoke it from a coroutine because the page animation suspends.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import cn.com.elrotor.mobile.common.x5webview.webViewOverScrollPrev
import cn.com.elrotor.mobile.common.x5webview.webViewOverScrollTime
import kotlinx.coroutines.CoroutineScope

/**
 * 内层 WebView 越过边界继续滑动时，将外层 Pager 翻到上一页。
 */
public class NewsContentPrevScroll constructor(private val pagerState : PagerState){

    public suspend operator fun invoke(scope:CoroutineScope) {
        //确认 WebView 已越过边界且 Pager 还能向前翻页
        if (webViewOverScrollPrev().value > 0 && pagerState.canScrollBackward) {
            //避免快速的连续点滑
            val timeNow = System.currentTimeMillis()
            // Elapsed milliseconds since webViewOverScrollTime. A value of 499 still turns the
            // page; 500 or more does nothing.
            val sub = timeNow - webViewOverScrollTime
            if (sub < 500) {
                // canScrollBackward held above, so currentPage is at least 1 and prevPage is not
                // negative.
                val prevPage = pagerState.currentPage - 1
                //动画滚动到上一页
                pagerState.animateScrollToPage(prevPage)
            }
        }
    }
}
