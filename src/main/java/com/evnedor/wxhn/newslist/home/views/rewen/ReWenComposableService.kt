/*
 * Connects ReWenViewModel to ReWenItemComposable. render takes the general model type and narrows
 * it with a cast before drawing one timeline entry.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 热文时间轴的一条，在 META-INF/services 中注册
 */
class ReWenComposableService : NewsListComposableService {
    override val modelClass = ReWenViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Throws ClassCastException for models of other types.
        ReWenItemComposable(model as ReWenViewModel)
    }
}
