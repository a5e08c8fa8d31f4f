/*
 * Shows a paged model of card models inside Tips. When enableRefresh is set, the shared LazyColumn
 * is wrapped in pull-to-refresh; otherwise it is drawn directly. A load-more footer shows while
 * more pages exist, and LoadMoreListHandler watches the caller's list state.
 */
package cn.com.elrotor.composebase.newslist.commonlist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposables
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import cn.com.elrotor.composebase.tips.Tips

/**
 * 通用列表：第一次显示时加载，到底加载更多，每一项由其 model 注册的卡片绘制；enableRefresh 时可下拉刷新
 */
@Composable
fun CommonListComposable(
    model: MvvmBaseComposableModel<BaseComposableModel>,
    state: LazyListState,
    enableRefresh: Boolean
) {
    // Keyed on the model; loadIfNeeded stops a restart for the same model from loading again.
    LaunchedEffect(model) {
        model.loadIfNeeded()
    }
    // 列表状态变化时 Tips 会重新组合内容，下拉刷新的状态放在外面
    val refreshState = remember { SwipeRefreshState(false) }
    // Held as a lambda so both branches place the same LazyColumn.
    val list: @Composable () -> Unit = {
        LazyColumn(state = state, modifier = Modifier.fillMaxSize()) {
            items(model.items) { NewsListComposables.serviceLambda(it) }
            // No footer once the status is NO_MORE_DATA or LOAD_MORE_FAILED.
            if (model.viewStatus.value == ViewStatus.SHOW_CONTENT) {
                item { NewsListComposables.loadMoreLambda(this) }
            }
        }
    }
    Tips(model.viewStatus, { model.refresh() }, { model.errorMessage }) {
        if (enableRefresh) {
            SwipeRefreshLayout(
                isRefreshing = model.isRefreshing(),
                onRefresh = { model.refresh() },
                modifier = Modifier.fillMaxSize(),
                refreshResultCount = { model.refreshResultCount.intValue },
                state = refreshState,
                indicator = NewsListComposables.refreshHeaderLambda,
                content = list
            )
        } else {
            // The list state comes from the caller, so scroll position lives with them in both
            // branches.
            list()
        }
        // Runs in both branches, since it only watches state.
        LoadMoreListHandler(state) { model.loadMore() }
    }
}
