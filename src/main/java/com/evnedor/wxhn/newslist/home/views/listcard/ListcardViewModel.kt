/*
 * Holds the data for a list card. Most fields are plain properties. The title and the scroll
 * status are Compose state, so composables that read them recompose when they change.
 */
package com.evnedor.wxhn.newslist.home.views.listcard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus

/**
 * 列表卡片：type 28 为24小时热文（头部图片与标签），32 为市州精选（标题与城市）；items 为 ListcardItemViewModel
 */
class ListcardViewModel : BaseComposableModel() {
    var type: Int = 0
    var imageUrl: String? = null
    val titleState: MutableState<String> = mutableStateOf("")
    var cityTitle: String? = null
    var cityName: String? = null
    var items: List<Any> = emptyList()
    /**
     * Kept private and handed out only as read-only State, so callers can observe the scroll
     * status but cannot change it.
     */
    private val listScrollStatus = mutableStateOf(ListScrollStatus.STOPPED)

    // 所在列表是否在滑动（滑动时不自动翻页）
    fun isListScrollInProgress(): State<ListScrollStatus> = listScrollStatus
}
