/*
 * Links the fallback model type to its composable, and render narrows the base model to that type.
 */
package com.evnedor.wxhn.newslist.home.views.defaultmodule

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 本版本不能显示的卡片（提示升级），在 META-INF/services 中注册
 */
class DefaultModuleComposableService : NewsListComposableService {
    override val modelClass = DefaultModuleComposableModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast throws if the renderer is given any other model.
        DefaultModuleComposable(model as DefaultModuleComposableModel)
    }
}
