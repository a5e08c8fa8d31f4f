package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState

/**
 * Each lambda is an object property, so it is created once and the same reference is passed on
 * every use.
 */
object NewsListComposables {
    val refreshHeaderLambda: @Composable (SwipeRefreshState) -> Unit =
        { NewsListRefreshHeaderLambda.renderRefreshHeader(it) }

    val serviceLambda2: @Composable (BaseComposableModel) -> Unit =
        { NewsListServiceLambda2.renderService(it) }

    val serviceLambda3: @Composable (BaseComposableModel) -> Unit =
        { NewsListServiceLambda3.renderService(it) }

    val serviceLambda4: @Composable (BaseComposableModel) -> Unit =
        { NewsListServiceLambda4.renderService(it) }

    /**
     * Typed with a LazyItemScope receiver to match lazy list item content; this is the item scope.
     */
    val loadMoreLambda5: @Composable LazyItemScope.() -> Unit =
        { NewsListLoadMoreLambda5.renderLoadMore(this) }

    val serviceLambda6: @Composable (BaseComposableModel) -> Unit =
        { NewsListServiceLambda6.renderService(it) }

    val loadMoreLambda7: @Composable LazyItemScope.() -> Unit =
        { NewsListLoadMoreLambda7.renderLoadMore(this) }
}
