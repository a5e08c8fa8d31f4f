/*
 * Draws the news list's load-more footer by calling LoadMoreListHandler with no arguments.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler

object NewsListLoadMoreLambda {
    @Composable
    fun renderLoadMore(scope: LazyItemScope){
        LoadMoreListHandler()
    }
}
