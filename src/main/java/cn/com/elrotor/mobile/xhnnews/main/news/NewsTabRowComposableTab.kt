/*
 * Holds one tab's params, pager state and index so a tab row can draw it later; content() passes
 * all three unchanged to SubscribeTabComposable.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams

class NewsTabRowComposableTab constructor(params: NewsListParams,
pagerState:PagerState,
index:Int,){

    private val params : NewsListParams = params
    val pagerState:PagerState = pagerState
    val index:Int = index


    @Composable
    fun content() {
        SubscribeTabComposable(params, pagerState, index)
    }
}
