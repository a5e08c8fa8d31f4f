/*
 * Data for the small featured card: a row of normal news items, link targets, and an auto-scroll
 * flag that is off by default.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuansmall

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel

/**
 * 精选小图卡片：一排新闻，isAutoScroll 时循环并自动滚动（所在列表滑动时不滚）
 */
class JingXuanSmallViewModel : BaseViewModel() {
    var isAutoScroll = false
    var moreUrl: String? = null
    var collection_id: String? = null
    var collection_title: String? = null
    var collection_url: String? = null
    var itemList: List<NewsNormalViewModel> = emptyList()
    /**
     * A publicly writable Compose state, despite the property name, starting as STOPPED; readers
     * recompose when it changes.
     */
    val isListScrollInProgress: MutableState<ListScrollStatus> = mutableStateOf(ListScrollStatus.STOPPED)
}
