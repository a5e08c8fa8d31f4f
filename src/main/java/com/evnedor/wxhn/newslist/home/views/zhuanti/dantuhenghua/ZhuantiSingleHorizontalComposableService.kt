/*
 * Links the single-picture horizontal scroll model, named by modelClass, to
 * ZhuantiSingleHorizontalComposable; render narrows the base model to that type and hands it on.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题单图横滑卡片，在 META-INF/services 中注册
 */
class ZhuantiSingleHorizontalComposableService : NewsListComposableService {
    override val modelClass = ZhuantiSinglePictureHorizontalScrollViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Passing any other model type throws ClassCastException at this cast.
        ZhuantiSingleHorizontalComposable(model as ZhuantiSinglePictureHorizontalScrollViewModel)
    }
}
