/*
 * Binds EditorViewModel to its composable. The list looks up a service by modelClass and calls
 * render, which casts the model and draws the editor recommendation pager.
 */
package com.evnedor.wxhn.newslist.home.views.maineditorrecommend

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel

/**
 * 主编推荐卡片，在 META-INF/services 中注册
 */
class MainEditorRecommendComposableService : NewsListComposableService {
    override val modelClass = EditorViewModel::class.java

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        // Throws ClassCastException if given any model that is not an EditorViewModel.
        MainEditorRecommendComposable(model as EditorViewModel)
    }
}
