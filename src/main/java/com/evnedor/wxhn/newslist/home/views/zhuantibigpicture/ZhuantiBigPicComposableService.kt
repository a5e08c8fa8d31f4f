/*
 * Joins ZhuantiBigPicViewModel, exposed as modelClass, to zhuantiBigPicItemContent; render casts
 * the base model it receives to that class before composing.
 */
package com.evnedor.wxhn.newslist.home.views.zhuantibigpicture

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题单图卡片，在 META-INF/services 中注册
 */
class ZhuantiBigPicComposableService : NewsListComposableService {
    override val modelClass = ZhuantiBigPicViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // A model of another class throws ClassCastException at this cast.
        zhuantiBigPicItemContent(model as ZhuantiBigPicViewModel)
    }
}
