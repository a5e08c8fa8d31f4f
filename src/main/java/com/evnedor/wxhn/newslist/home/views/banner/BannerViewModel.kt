/*
 * Holds a banner card's data plus two Compose states that readers observe: composableStatus,
 * starting as ON_RESUMED, and a list scroll status, starting as STOPPED.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.db.tables.News_ad

/**
 * 轮播图卡片：各页的轮播图，高度按 type，link 为 "1" 时显示"更多"（打开 title 的更多列表）
 */
class BannerViewModel : BaseComposableModel() {
    /**
     * Holds one News_ad per banner page and starts empty.
     */
    var items: List<News_ad> = emptyList()
    var type: Int = 0
    var link: String? = null
    var title: String? = null

    // 只在前台、列表不在滑动时自动翻页
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_RESUMED)
    /**
     * Exposed only as read-only State through isListScrollInProgress.
     */
    private val listScrollStatus = mutableStateOf(ListScrollStatus.STOPPED)

    fun isListScrollInProgress(): State<ListScrollStatus> = listScrollStatus
}
