package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager

object NewsListServiceLambda3 {
    @Composable
    fun renderService(it: BaseComposableModel){
        // Lookup uses the concrete runtime class name; a missing service leaves this item empty.
        NewsListComposableServiceManager.findService(it::class.java.name)?.render(it)
    }
}
