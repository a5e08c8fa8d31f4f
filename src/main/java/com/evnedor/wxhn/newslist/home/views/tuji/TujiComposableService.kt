/*
 * Maps TujiViewModel to TujiComposable. render narrows the general model with a cast and draws the
 * gallery card.
 */
package com.evnedor.wxhn.newslist.home.views.tuji

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 图集新闻卡片，在 META-INF/services 中注册
 */
class TujiComposableService : NewsListComposableService {
    override val modelClass = TujiViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Throws ClassCastException unless the model is a TujiViewModel.
        TujiComposable(model as TujiViewModel)
    }
}
