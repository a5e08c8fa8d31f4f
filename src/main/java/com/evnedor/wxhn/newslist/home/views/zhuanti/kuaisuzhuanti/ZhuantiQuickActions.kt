/*
 * Supplies the quick-topic pager's behaviour: a per-page scale transform, click lambdas for the
 * topic, its more page and a news entry, and a timed auto-advance. The click helpers return
 * lambdas instead of acting, and only the topic and entry ones save read history. Scale is 1 minus
 * 0.1 times the page's distance from the current position, clamped to 0..1: with currentPage 2 and
 * fraction 0.5, page 3 gets 0.95 and page 4 (distance 1.5) stays at 0.9. The auto-advance reads
 * the status once, before its 3-second wait, not after.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.GraphicsLayerScope
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.services.IntentUtil
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.absoluteValue

// 离当前页越远缩得越小，相邻页为 0.9
fun ZhuantiQuickPageTransform(pagerState: PagerState, page: Int): GraphicsLayerScope.() -> Unit = {
    val pageOffset = ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction).absoluteValue
    val scale = 1f - pageOffset.coerceIn(0f, 1f) * 0.1f
    scaleX = scale
    scaleY = scale
}

// 打开专题并记为已读
fun ZhuantiQuickOpenNews(context: Context, item: ZhuantiQuickViewModel): () -> Unit = {
    IntentUtil.startActivityByRouter(context, item.router)
    item.saveReadHistory()
}

// 打开专题
fun ZhuantiQuickOpenMore(context: Context, item: ZhuantiQuickViewModel): () -> Unit = {
    IntentUtil.startActivityByRouter(context, item.router)
}

// 打开专题中的一条新闻并记为已读
fun ZhuantiQuickOpenItem(context: Context, news: ZhuantiTextViewModel): () -> Unit = {
    IntentUtil.startActivityByRouter(context, news.router)
    news.saveReadHistory()
}

/**
 * 在前台时停留 3 秒后翻到下一页
 */
suspend fun ZhuantiQuickStatusEffect(scope: CoroutineScope, item: ZhuantiQuickViewModel, pagerState: PagerState) {
    // Any status other than ON_RESUMED returns at once, so nothing waits or scrolls.
    if (item.composableStatus.value != ComposableStatus.ON_RESUMED) return
    delay(3000)
    scope.launch {
        // The scroll is launched in the given scope rather than awaited, so this function returns
        // right after the delay; currentPage is read when the launched coroutine runs.
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
