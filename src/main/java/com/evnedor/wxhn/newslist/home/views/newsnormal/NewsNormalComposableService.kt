/*
 * Binds NewsNormalViewModel to NewsNormalItemRenderer. render casts its argument, so it must only
 * receive instances of modelClass.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 普通新闻卡片，在 META-INF/services 中注册
 */
class NewsNormalComposableService : NewsListComposableService {
    override val modelClass = NewsNormalViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // A model of any other type fails here with ClassCastException.
        NewsNormalItemRenderer.renderItem(model as NewsNormalViewModel)
    }
}
