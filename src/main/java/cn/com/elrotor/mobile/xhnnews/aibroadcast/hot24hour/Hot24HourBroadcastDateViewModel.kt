package cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 24h热闻列表中的日期行：timestamp 为毫秒时间戳
 */
class Hot24HourBroadcastDateViewModel(val timestamp: Long?, val label: String) : BaseComposableModel()
