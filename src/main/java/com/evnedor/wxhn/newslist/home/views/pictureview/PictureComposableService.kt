/*
 * Pairs PictureViewModel with PictureItemComposable. The class named by modelClass decides which
 * models this service renders, and render draws one of them.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 通栏图片，在 META-INF/services 中注册
 */
class PictureComposableService : NewsListComposableService {
    override val modelClass = PictureViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // Any model that is not a PictureViewModel fails this cast.
        PictureItemComposable(model as PictureViewModel)
    }
}
