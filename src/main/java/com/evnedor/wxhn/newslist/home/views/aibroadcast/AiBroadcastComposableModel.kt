/*
 * Holds what an AI broadcast card renders. The lists are plain fields assigned from outside, while
 * updateCount and the scroll status are Compose states, so changes to them recompose the card.
 */
package com.evnedor.wxhn.newslist.home.views.aibroadcast

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel

/**
 * AI 播报卡片：主持人图片，早安、24h热闻、晚安三页的条目，24h热闻的更新条数
 */
class AiBroadcastComposableModel : BaseComposableModel() {
    var hostImage: Any? = null
    var morningNews: List<AiBroadcastViewModel>? = null
    var eveningNews: List<AiBroadcastViewModel>? = null
    var hotNews: List<AiBroadcastViewModel> = emptyList()
    val updateCount = mutableStateOf("")
    /**
     * Starts as STOPPED and is handed out only as a read-only State through
     * isListScrollInProgress.
     */
    private val listScrollStatus = mutableStateOf(ListScrollStatus.STOPPED)

    // 所在列表是否在滑动（滑动时 24h热闻不自动翻页）
    fun isListScrollInProgress(): State<ListScrollStatus> = listScrollStatus
}
