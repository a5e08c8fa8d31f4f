/*
 * Plain data for one service. routers defaults to an empty list, and every other field, index
 * included, may be null.
 */
package com.evnedor.wxhn.newslist.home.views.service

import cn.com.elrotor.mobile.common.customview.Router

/**
 * 一项服务：图标与名称，其下的链接（各打开其地址），"了解更多"打开 url；index 为它在卡片中的位置
 */
class ServiceItem {
    var index: Int? = null
    var icon: String? = null
    var title: String? = null
    var routers: List<Router> = emptyList()
    var url: String? = null
}
