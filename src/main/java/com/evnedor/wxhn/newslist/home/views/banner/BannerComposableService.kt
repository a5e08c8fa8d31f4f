/*
 * Links BannerViewModel to BannerComposable, and render narrows the base model to that type.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 轮播图卡片，在 META-INF/services 中注册
 */
class BannerComposableService : NewsListComposableService {
    override val modelClass = BannerViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Any other model type makes this cast throw.
        BannerComposable(model as BannerViewModel)
    }
}
