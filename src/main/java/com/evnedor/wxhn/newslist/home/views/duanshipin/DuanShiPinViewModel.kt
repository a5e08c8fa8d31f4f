/*
 * Data holder for a short-video card; witnesses defaults to an empty list and the other fields to
 * null.
 */
package com.evnedor.wxhn.newslist.home.views.duanshipin

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.beans.Witness

/**
 * 短视频卡片：标题、“更多”的地址与一排短视频
 */
class DuanShiPinViewModel : BaseComposableModel() {
    var id: String? = null
    var title: String? = null
    var moreUrl: String? = null
    var witnesses: List<Witness> = emptyList()
}
