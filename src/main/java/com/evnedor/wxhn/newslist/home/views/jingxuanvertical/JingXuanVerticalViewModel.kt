/*
 * Data for the vertical featured card. type, the more link and the items are fixed at construction
 * and read through getters, while the collection fields stay writable.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel

/**
 * 精选视频卡片：一排横版视频；type 为 0 时标题前有图标
 */
class JingXuanVerticalViewModel(
    private val type: Int,
    private val moreUrl: String?,
    private val itemList: List<JingXuanViewModel.JingXuanItemViewModel>
) : BaseViewModel() {
    var collection_id: String? = null
    var collection_title: String? = null
    var collection_url: String? = null

    fun getType() = type

    fun getMoreUrl() = moreUrl

    fun getItemList() = itemList
}
