/*
 * Every field is nullable and starts null, so readers must handle any of them missing; no range is
 * enforced on spicyLevel here.
 */
package com.evnedor.wxhn.newslist.home.views.laping

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 一条辣评：评论者、辣度、评论内容与所评的新闻（viewModel，newsId 为其 id）
 */
class JinRiLaPingItemModel : BaseComposableModel() {
    var userId: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var content: String? = null
    var spicyLevel: Int? = null
    var newsId: String? = null
    var viewModel: BaseViewModel? = null
}
