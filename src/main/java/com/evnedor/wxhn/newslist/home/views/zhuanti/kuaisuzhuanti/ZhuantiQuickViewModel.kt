/*
 * Holds the quick-topic card's topic and a Compose state of its lifecycle status, which
 * ZhuantiQuickStatusEffect checks before it waits and scrolls.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 快速专题卡片；只在前台时自动翻页
 */
class ZhuantiQuickViewModel : BaseViewModel() {
    var topic = ZhuantiTopic()
    /**
     * Starts as ON_RESUMED, so a new card auto-advances until something sets another status.
     */
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_RESUMED)
}
