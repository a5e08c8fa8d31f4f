/*
 * Renders reporter action cards in news lists by declaring ReporterActionRecyclerViewItemViewModel
 * as its model class and drawing ReporterActionComposable.
 */
package cn.com.elrotor.mobile.xiangwen.home.reporteraction

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 记者行动卡片，在 META-INF/services 中注册
 */
class ReporterActionComposableService : NewsListComposableService {
    override val modelClass = ReporterActionRecyclerViewItemViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Passing a model of any other type here throws ClassCastException.
        ReporterActionComposable(model as ReporterActionRecyclerViewItemViewModel)
    }
}
