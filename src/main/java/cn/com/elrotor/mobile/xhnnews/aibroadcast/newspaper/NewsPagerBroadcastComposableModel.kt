/*
 * Loads the newspaper broadcast in one unpaged request when the object is built. Each day is
 * flattened into a date row followed by that day's sections.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import androidx.compose.foundation.lazy.LazyListState
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastApi
import cn.com.elrotor.mobile.xhnnews.aibroadcast.AiBroadcastListModel

/**
 * 报刊播报：每天一行日期，后面是当天的各版（不分页）；创建时加载
 */
class NewsPagerBroadcastComposableModel : MvvmBaseComposableModel<BaseComposableModel>(null) {
    val dataList get() = items
    val emptyText get() = errorMessage
    var lazyListState = LazyListState()

    /**
     * isPaging is false and the lambda ignores its page arguments, so the pageSize of 0 never
     * affects the request or the last-page flag. A missing date shows as an empty string.
     */
    override fun createModel() = AiBroadcastListModel(this, false, 0, { _, _ ->
        ApixhncloudApi.getService(AiBroadcastApi::class.java).getNewsPaper()
    }) { days ->
        days.flatMap { listOf(NewsPaperDateBroadcastItemViewModel(it.date ?: "")) + (it.list ?: emptyList()) }
    }

    init {
        loadIfNeeded()
    }
}
