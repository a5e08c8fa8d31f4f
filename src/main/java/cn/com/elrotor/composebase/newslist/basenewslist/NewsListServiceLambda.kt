/*
 * Renders a list model through the service registered under the model's runtime class name; if the
 * lookup returns null, nothing is drawn.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager

object NewsListServiceLambda {
    @Composable
    fun renderService(it: BaseComposableModel){
        //解析model，根据className动态指定渲染的具体页面
        NewsListComposableServiceManager.findService(it::class.java.name)?.render(it)
    }
}
