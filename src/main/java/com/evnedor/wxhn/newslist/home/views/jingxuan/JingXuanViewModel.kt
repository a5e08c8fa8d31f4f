/*
 * Data for the featured carousel card: header settings, the targets its more link can use, and its
 * list of items.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuan

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 精选轮播卡片：type 为 0 时标题前有图标；“更多”打开 url、视频合集或 router；只在前台时自动翻页
 */
class JingXuanViewModel : BaseViewModel() {
    var type = 0
    var url: String? = null
    var collection_id: String? = null
    var collection_title: String? = null
    var collection_url: String? = null
    var items: List<JingXuanItemViewModel> = emptyList()
    /**
     * Starts as ON_RESUMED; as a Compose state, changes to it recompose whatever reads it.
     */
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_RESUMED)

    // 一条精选：图片、标题，newsViewModel 为其新闻（router 与视频时长）
    class JingXuanItemViewModel(val newsViewModel: BaseViewModel, val imageUrl: String?, val title: Any?)
}
