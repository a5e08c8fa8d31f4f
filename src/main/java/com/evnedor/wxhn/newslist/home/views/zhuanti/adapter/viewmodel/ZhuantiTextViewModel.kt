/*
 * Holds one news entry inside a topic card, with a category name, a publish time and two flags
 * marking the ends of a timeline, both false unless set.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 专题卡片中的一条新闻
 */
class ZhuantiTextViewModel : BaseViewModel() {
    var picture_url: String? = null

    // 栏目名称
    var class_name: String = ""

    // 发布时间（秒）
    var publish_time: Long = 0

    // 时间轴上的第一条、最后一条
    var isFirstModel = false
    var isLastModel = false

    // 这条新闻本身的卡片 model，用于显示视频时长
    var viewModel: BaseViewModel? = null
}
