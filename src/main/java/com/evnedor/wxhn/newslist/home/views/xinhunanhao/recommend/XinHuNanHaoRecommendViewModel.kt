/*
 * Holds the recommend module's title, its more link and the accounts it shows; the account list
 * starts empty rather than null, so callers can iterate it unchecked.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 新湖南号推荐模块
 */
class XinHuNanHaoRecommendViewModel : BaseComposableModel() {
    var title: String? = null

    // “更多”打开的 scheme 地址
    var moreLink: String? = null
    var recommendList: List<XinHuNanHaoRecommendItemViewModel> = emptyList()
}
