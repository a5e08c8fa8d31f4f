/*
 * Holds the comment items for the card; the list starts empty.
 */
package com.evnedor.wxhn.newslist.home.views.laping

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 今日辣评卡片：辣评轮播
 */
class JinRiLaPingComposableModel : BaseComposableModel() {
    var items: List<JinRiLaPingItemModel> = emptyList()
}
