/*
 * Pairs the recommend module model type, exposed as modelClass, with the composable that draws it;
 * render casts whatever model it receives to that type before drawing.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 新湖南号推荐卡片，在 META-INF/services 中注册
 */
class XinHuNanHaoRecommendComposableService : NewsListComposableService {
    override val modelClass = XinHuNanHaoRecommendViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // A model of any other type makes this cast throw ClassCastException.
        XinHuNanHaoRecommendItemLambda(model as XinHuNanHaoRecommendViewModel)
    }
}
