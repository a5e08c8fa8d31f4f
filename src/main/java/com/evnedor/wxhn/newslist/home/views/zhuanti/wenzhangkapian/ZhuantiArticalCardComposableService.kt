/*
 * Associates ZhuantiArticalCardViewModel, as modelClass, with zhuantiArticalCardContent; render
 * casts the model it is given to that class and composes it.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 专题文章卡片，在 META-INF/services 中注册
 */
class ZhuantiArticalCardComposableService : NewsListComposableService {
    override val modelClass = ZhuantiArticalCardViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Any other model class makes this cast throw ClassCastException.
        zhuantiArticalCardContent(model as ZhuantiArticalCardViewModel)
    }
}
