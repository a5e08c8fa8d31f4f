/*
 * Holds the big-picture article card's topic, its picture url and the caption and router used by
 * the picture itself; all picture fields may be null.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.Router
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 专题文章大图卡片
 */
class ZhuantiArticalBigPicViewModel : BaseViewModel() {
    var picture_url: String? = null

    // 大图上的文字及点击大图打开的页面
    var picture_title: String? = null
    /**
     * Kept apart from the card's own router, so the picture and the rest of the card can open
     * different pages.
     */
    var pictureRouter: Router? = null
    var topic = ZhuantiTopic()
}
