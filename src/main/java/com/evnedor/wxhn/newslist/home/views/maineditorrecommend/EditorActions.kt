/*
 * Handles the two actions of the editor recommendation card. A banner click opens the banner's
 * router through IntentUtil and then saves read history. The pager effect moves one page forward
 * after a 3-second pause, but only while the card is resumed.
 */
package com.evnedor.wxhn.newslist.home.views.maineditorrecommend

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.services.IntentUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 打开推荐并记为已读
fun editorBannerClick(context: Context, banner: EditorBannerItemViewModel) {
    IntentUtil.startActivityByRouter(context, banner.router)
    banner.saveReadHistory()
}

/**
 * 在前台时停留 3 秒后翻到下一页
 */
suspend fun editorPagerEffect(scope: CoroutineScope, item: EditorViewModel, pagerState: PagerState) {
    // The status is read only here, before the delay, so the function returns at once unless the
    // card is ON_RESUMED at the moment it is called.
    if (item.composableStatus.value != ComposableStatus.ON_RESUMED) return
    delay(3000)
    scope.launch {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
