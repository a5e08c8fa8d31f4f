/*
 * Backs the 24-hour list with an AiBroadcastListModel that asks getHot24 for two days per page. It
 * flattens each day into a date row followed by that day's items, and loads the first page when
 * the object is built.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour

import androidx.compose.foundation.lazy.LazyListState
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastListModel

/**
 * 24h热闻：按天分页，每天一行日期，后面是当天的播报；创建时加载第一页
 */
class Hot24HourBroadcastComposableModel : MvvmBaseComposableModel<BaseComposableModel>(null) {
    var listState = LazyListState()

    /**
     * Day A with three items and day B with none become the rows dateA, item, item, item, dateB. A
     * missing label becomes an empty string, and a page with fewer than two days ends paging.
     */
    override fun createModel() = AiBroadcastListModel(this, true, PAGE_SIZE, { page, size ->
        ApixhncloudApi.getService(AiBroadcastApi::class.java).getHot24(page, size)
    }) { days ->
        days.flatMap { listOf(Hot24HourBroadcastDateViewModel(it.timestamp, it.label ?: "")) + (it.list ?: emptyList()) }
    }

    init {
        loadIfNeeded()
    }

    companion object {
        // 每页的天数
        const val PAGE_SIZE = 2
    }
}
