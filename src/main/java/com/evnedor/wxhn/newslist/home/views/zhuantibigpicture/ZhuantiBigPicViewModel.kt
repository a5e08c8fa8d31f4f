/*
 * Holds the single-picture topic card's nullable picture url and its topic, which starts empty.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantibigpicture

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 专题单图卡片
 */
class ZhuantiBigPicViewModel : BaseViewModel() {
    var picture_url: String? = null
    var topic = ZhuantiTopic()
}
