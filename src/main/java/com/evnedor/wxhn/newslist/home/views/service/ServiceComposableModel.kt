/*
 * Model for the service card: a nullable title and a list of ServiceItem that is empty by default.
 */
package com.evnedor.wxhn.newslist.home.views.service

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 服务信息卡片
 */
class ServiceComposableModel : BaseComposableModel() {
    var title: String? = null
    var serviceItems: List<ServiceItem> = emptyList()
}
