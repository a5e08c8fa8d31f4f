/*
 * Links TopPicViewModel to TopPicComposable. The list matches models by modelClass, and render
 * casts the model and draws the top picture card.
 */
package com.evnedor.wxhn.newslist.home.views.toppic

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 列表顶部大图卡片，在 META-INF/services 中注册
 */
class TopPicComposableService : NewsListComposableService {
    override val modelClass = TopPicViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Passing a model of another class makes this cast throw.
        TopPicComposable(model as TopPicViewModel)
    }
}
