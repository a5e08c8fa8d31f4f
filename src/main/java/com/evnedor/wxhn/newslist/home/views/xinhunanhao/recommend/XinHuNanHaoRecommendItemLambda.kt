package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import androidx.compose.runtime.Composable

/**
 * 新湖南号推荐模块 item 渲染 Lambda，交给 XinHuNanHaoRecommendComposable 渲染。
 */
val XinHuNanHaoRecommendItemLambda: @Composable (XinHuNanHaoRecommendViewModel) -> Unit = { item ->
    XinHuNanHaoRecommendComposable(item)
}
