/*
 * Holds one recommended account as parsed, plus a Compose state for its follow status. focusStatus
 * is built lazily from isFocus on first read and falls back to "0" when isFocus is null, so
 * changing isFocus after that first read does not reach the state.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 一个新湖南号
 */
class XinHuNanHaoRecommendItemViewModel : BaseComposableModel() {
    /**
     * id, name and avatar may stay null; onItemClick swaps null for an empty string.
     */
    var id: String? = null
    var name: String? = null
    var avatar: String? = null

    // 简介、摘要
    var intro: String? = null
    var summary: String? = null

    // 接口中的关注状态
    var isFocus: String? = null

    // 关注状态："0" 未关注，"1" 已关注
    val focusStatus: MutableState<String> by lazy { mutableStateOf(isFocus ?: "0") }
}
