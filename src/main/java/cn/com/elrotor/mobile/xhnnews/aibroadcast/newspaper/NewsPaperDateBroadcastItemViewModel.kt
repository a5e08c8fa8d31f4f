package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 报刊播报列表中的日期行
 */
class NewsPaperDateBroadcastItemViewModel(val date: String) : BaseComposableModel()
