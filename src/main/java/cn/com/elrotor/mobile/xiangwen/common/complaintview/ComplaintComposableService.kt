/*
 * Renders complaint cards in news lists by declaring ComplaintViewModel as its model class and
 * drawing ComplaintComposable.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 投诉卡片，在 META-INF/services 中注册
 */
class ComplaintComposableService : NewsListComposableService {
    override val modelClass = ComplaintViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // The cast expects only models matching modelClass; a model of any other type throws
        // ClassCastException.
        ComplaintComposable(model as ComplaintViewModel)
    }
}
