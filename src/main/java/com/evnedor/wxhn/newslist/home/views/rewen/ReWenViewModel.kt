/*
 * Wraps a BaseViewModel as one timeline entry. isFirst and isLast start false, so no entry counts
 * as an end until one of them is set.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 热文时间轴的一条：日期为 baseViewModel 的推送时间，内容为它的卡片；时间轴上的第一条、最后一条
 */
class ReWenViewModel(val baseViewModel: BaseViewModel) : BaseComposableModel() {
    var isFirst = false
    var isLast = false
}
