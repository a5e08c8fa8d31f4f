/*
 * Connects VoteComposableModel to VoteComposable. modelClass names the handled model, and render
 * casts to it before drawing.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableService

/**
 * 投票卡片，在 META-INF/services 中注册
 */
class VoteComposableService : NewsListComposableService {
    override val modelClass = VoteComposableModel::class.java

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun render(model: BaseComposableModel) {
        // Any other model class throws ClassCastException at this cast.
        VoteComposable(model as VoteComposableModel)
    }
}
