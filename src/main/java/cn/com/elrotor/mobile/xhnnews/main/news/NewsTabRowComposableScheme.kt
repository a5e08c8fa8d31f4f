/*
 * Handles a tab selection. For the tab at index 0 whose type is the SCHEME type, it opens
 * params.url through the scheme service and leaves the pager where it is. Every other tab jumps
 * the pager to its own index without animation.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import kotlinx.coroutines.CoroutineScope

class NewsTabRowComposableScheme constructor(params: NewsListParams, index:Int,
pagerState:PagerState
) {
    private  val params: NewsListParams = params
    val pagerState:PagerState = pagerState
    private val index:Int = index

    public suspend operator fun invoke(scope:CoroutineScope) {

        //SCHEME 类型的第一个标签直接跳转，不切换页面
        if (NewsListStringType.SCHEME.value == params.type&&index==0) {
            // The application instance serves as the context, so the pager's current page stays
            // unchanged.
            SPIInstance.schemeService.openScheme(ComposeBaseApplication.instance,params.url)
        } else {
            pagerState.scrollToPage(index)
        }
    }
}
