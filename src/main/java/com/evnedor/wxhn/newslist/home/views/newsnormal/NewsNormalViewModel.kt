/*
 * Plain mutable fields for a normal news card. None of them is Compose state, so changing one
 * after composition does not by itself redraw the card.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel

/**
 * 普通新闻卡片
 */
class NewsNormalViewModel : BaseViewModel() {
    var picUrl: String? = null
    var isPictureLeft = false

    // 视频时长，显示在图片右下角
    var duration: String? = null

    // 类型：10 为直播，显示直播状态
    var type: Int = 0
    var liveStatus: String? = null
    var zhuantiId: String? = null
    var commonBottomViewModel: CommonBottomViewModel? = null
}
