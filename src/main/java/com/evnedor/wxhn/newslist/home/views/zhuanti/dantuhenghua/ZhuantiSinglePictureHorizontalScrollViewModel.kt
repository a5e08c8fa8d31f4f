/*
 * Holds the single-picture horizontal card's topic plus nullable collection id, title and url;
 * publish_time is a string here, unlike the seconds count each entry carries.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 专题单图横滑卡片；有视频合集时标题与“更多”打开合集
 */
class ZhuantiSinglePictureHorizontalScrollViewModel : BaseViewModel() {
    var collection_id: String? = null
    var collection_title: String? = null
    var collection_url: String? = null
    var publish_time: String? = null
    var topic = ZhuantiTopic()
}
