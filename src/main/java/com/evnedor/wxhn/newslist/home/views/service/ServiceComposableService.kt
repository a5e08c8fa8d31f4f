/*
 * Defines how ServiceComposableModel is drawn. modelClass names the model it handles, and render
 * casts the model to that type and hands it to ServiceComposable.
 */
package com.evnedor.wxhn.newslist.home.views.service

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 服务信息卡片，在 META-INF/services 中注册
 */
class ServiceComposableService : NewsListComposableService {
    override val modelClass = ServiceComposableModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // A model of any other class throws ClassCastException here.
        ServiceComposable(model as ServiceComposableModel)
    }
}
