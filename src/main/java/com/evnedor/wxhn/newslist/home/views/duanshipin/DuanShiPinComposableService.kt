/*
 * Links DuanShiPinViewModel to its composable, and render narrows the base model to that type.
 */
package com.evnedor.wxhn.newslist.home.views.duanshipin

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 短视频卡片，在 META-INF/services 中注册
 */
class DuanShiPinComposableService : NewsListComposableService {
    override val modelClass = DuanShiPinViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast throws for any other model type.
        DuanShiPinComposable(model as DuanShiPinViewModel)
    }
}
