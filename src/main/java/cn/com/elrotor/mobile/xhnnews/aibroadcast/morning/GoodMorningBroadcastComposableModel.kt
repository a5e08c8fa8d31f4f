/*
 * Feeds the morning or evening screen from getMorning with this period, at fifteen items a page.
 * Items pass through unchanged, and the first page loads when the object is built.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.morning

import androidx.compose.foundation.lazy.grid.LazyGridState
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastListModel

/**
 * 早安（period 1）、晚安（period 2）的播报，分页；创建时加载第一页
 */
class GoodMorningBroadcastComposableModel(private val period: Int) : MvvmBaseComposableModel<BaseComposableModel>(null) {
    /**
     * These getters only re-expose the base model's status, error message and items under other
     * names; they hold no state of their own.
     */
    val tipsState get() = viewStatus
    val tipsMessage get() = errorMessage
    val dataList get() = items
    var lazyGridState = LazyGridState()

    override fun createModel() = AiBroadcastListModel(this, true, PAGE_SIZE, { page, size ->
        ApixhncloudApi.getService(AiBroadcastApi::class.java).getMorning(period, page, size)
    }) { it }

    init {
        loadIfNeeded()
    }

    companion object {
        const val PAGE_SIZE = 15
    }
}
