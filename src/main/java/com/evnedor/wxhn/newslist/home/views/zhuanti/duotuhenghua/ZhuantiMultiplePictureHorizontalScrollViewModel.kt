/*
 * Holds the multiple-picture horizontal card's topic and a string publish time; the tap handlers
 * built for this card take it and open its router.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.duotuhenghua

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 专题多图横滑卡片
 */
class ZhuantiMultiplePictureHorizontalScrollViewModel : BaseViewModel() {
    var publish_time: String? = null
    var topic = ZhuantiTopic()
}
