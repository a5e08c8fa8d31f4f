/*
 * Suspend helpers that animate a tab row or a pager to a page; they must be called from a
 * coroutine.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

// 导航 tab 滚到选中的一项
suspend fun scrollToCurrentIndex(indexCur: MutableState<Int>, listState: LazyListState) {
    listState.animateScrollToItem(indexCur.value)
}

// pager 翻到选中 tab 的一页
suspend fun animatePagerToIndex(indexCur: MutableState<Int>, pagerState: PagerState) {
    // Skipping when the pager is already on the page avoids starting a redundant animation.
    if (pagerState.currentPage != indexCur.value) {
        pagerState.animateScrollToPage(indexCur.value)
    }
}

// 翻到下一页
suspend fun autoScrollPage(pagerState: PagerState) {
    // Targets one past the current page, so from page 4 it animates to page 5.
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
