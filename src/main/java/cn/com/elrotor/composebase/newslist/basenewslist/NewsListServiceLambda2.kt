package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager

object NewsListServiceLambda2 {
    @Composable
    fun renderService(it: BaseComposableModel){
        // Keyed by the model's runtime class name; when no service matches, nothing is rendered.
        NewsListComposableServiceManager.findService(it::class.java.name)?.render(it)
    }
}
