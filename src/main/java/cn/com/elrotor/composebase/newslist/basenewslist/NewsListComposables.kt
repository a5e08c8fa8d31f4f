/*
 * Exposes three composable lambdas as stored values; each one only forwards its argument to the
 * render function of a matching sibling object.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState

object NewsListComposables {
    val refreshHeaderLambda: @Composable (SwipeRefreshState) -> Unit =
        { NewsListRefreshHeaderLambda.renderRefreshHeader(it) }

    val serviceLambda: @Composable (BaseComposableModel) -> Unit =
        { NewsListServiceLambda.renderService(it) }

    /**
     * Has a LazyItemScope receiver, so callers invoke it inside a lazy list item, and it forwards
     * that scope as this.
     */
    val loadMoreLambda: @Composable LazyItemScope.() -> Unit =
        { NewsListLoadMoreLambda.renderLoadMore(this) }
}
