/*
 * Maps ZhuantiArticalBigPicViewModel, named in modelClass, to zhuantiArticalBigPic; render casts
 * the incoming base model to that class and passes it on.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题文章大图卡片，在 META-INF/services 中注册
 */
class ZhuantiArticalBigPicComposableService : NewsListComposableService {
    override val modelClass = ZhuantiArticalBigPicViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Handing render a different model type throws ClassCastException here.
        zhuantiArticalBigPic(model as ZhuantiArticalBigPicViewModel)
    }
}
