/*
 * Ties VideoViewModel to VideoComposable. The list picks this service by modelClass, and render
 * casts the model before drawing it.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 视频卡片，在 META-INF/services 中注册
 */
class VideoComposableService : NewsListComposableService {
    override val modelClass = VideoViewModel::class.java

    @Composable
    override fun render(model: BaseComposableModel) {
        // A model that is not a VideoViewModel makes this cast throw ClassCastException.
        VideoComposable(model as VideoViewModel)
    }
}
