/*
 * Couples ZhuantiTimeLineViewModel, given as modelClass, with ZhuantiTimeLineComposable; render
 * casts the model it gets to that class and composes it.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantitimeline

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题时间轴卡片，在 META-INF/services 中注册
 */
class ZhuantiTimeLineComposableService : NewsListComposableService {
    override val modelClass = ZhuantiTimeLineViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Passing another model class throws ClassCastException at this cast.
        ZhuantiTimeLineComposable(model as ZhuantiTimeLineViewModel)
    }
}
