/*
 * Ties ZhuantiMultiplePictureHorizontalScrollViewModel, given as modelClass, to
 * ZhuantiPicHorComposable; render casts the base model down to that class before composing it.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.duotuhenghua

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题多图横滑卡片，在 META-INF/services 中注册
 */
class ZhuantiPicHorComposableService : NewsListComposableService {
    override val modelClass = ZhuantiMultiplePictureHorizontalScrollViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Any model of another class fails this cast with ClassCastException.
        ZhuantiPicHorComposable(model as ZhuantiMultiplePictureHorizontalScrollViewModel)
    }
}
