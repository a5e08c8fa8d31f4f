/*
 * Plain data holder for a countdown card; all five fields are nullable, start null and are filled
 * in from outside.
 */
package com.evnedor.wxhn.newslist.home.views.cutdowntimer

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.Router

/**
 * 倒计时卡片：标题、封面，倒计时到 endTime（秒级时间戳）
 */
class CutdownTimerComposableModel : BaseComposableModel() {
    var router: Router? = null
    var showTitle: Boolean? = null
    var title: String? = null
    var imageUrl: String? = null
    var end_time: Long? = null
}
