/*
 * Renders ThemeContentViewModel through ThemeContentComposable. The service names the model class
 * it handles and casts each model it is given to that class.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题视图卡片，在 META-INF/services 中注册
 */
class ThemeContentComposableService : NewsListComposableService {
    override val modelClass = ThemeContentViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // A mismatched model throws ClassCastException at this cast.
        ThemeContentComposable(model as ThemeContentViewModel)
    }
}
