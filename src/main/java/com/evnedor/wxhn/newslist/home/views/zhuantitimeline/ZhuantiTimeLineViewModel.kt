/*
 * Holds the timeline topic card's nullable picture url and its topic, which starts empty.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantitimeline

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 专题时间轴卡片
 */
class ZhuantiTimeLineViewModel : BaseViewModel() {
    var picture_url: String? = null
    var topic = ZhuantiTopic()
}
