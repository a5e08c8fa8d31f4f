/*
 * Connects a BaseNewsListViewModel to the screen. Tips switches on viewStatus; inside it,
 * SwipeRefreshLayout reads the refreshing flag and the last refresh count. A LazyColumn lists the
 * header, one row per item, and a footer while more pages exist. LoadMoreListHandler watches the
 * same list state and calls loadMore when the end is reached.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.newslist.basenewslist.composables.LoadMoreListHandler
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import cn.com.elrotor.composebase.tips.Tips

/**
 * 新闻列表：第一次处于前台时加载，下拉刷新，到底加载更多，每一项由 row 绘制（默认为其 model 注册的卡片）；
 * header 显示在列表最前面
 */
@Composable
fun NewsListComposable(
    paddingTop: Dp,
    viewModel: BaseNewsListViewModel,
    newsListParams: NewsListParams,
    status: State<ComposableStatus>,
    row: @Composable (BaseComposableModel) -> Unit = NewsListComposables.serviceLambda,
    header: @Composable () -> Unit
) {
    // Keyed on status, so each switch to ON_RESUMED calls initData again, while loadIfNeeded loads
    // only the first time.
    LaunchedEffect(status.value) {
        if (status.value == ComposableStatus.ON_RESUMED) {
            viewModel.initData()
            viewModel.loadIfNeeded()
        }
    }
    // Remembered here rather than inside Tips, so it is kept when Tips swaps its content.
    val listState = rememberLazyListState()
    // 列表状态变化时 Tips 会重新组合内容，下拉刷新的状态放在外面
    val refreshState = remember { SwipeRefreshState(false) }
    // paddingTop shifts Tips and the list down together.
    Box(modifier = Modifier.fillMaxSize().padding(top = paddingTop)) {
        Tips(viewModel.viewStatus, { viewModel.refresh() }, { viewModel.errorMessage }) {
            SwipeRefreshLayout(
                isRefreshing = viewModel.isRefreshing(),
                onRefresh = { viewModel.refresh() },
                modifier = Modifier.fillMaxSize(),
                refreshResultCount = { viewModel.refreshResultCount.intValue },
                state = refreshState,
                indicator = NewsListComposables.refreshHeaderLambda
            ) {
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // The header is item 0, so it scrolls with the list and stays in place even
                    // when items is empty.
                    item { header() }
                    items(viewModel.items) { row(it) }
                    // The footer appears only while SHOW_CONTENT; NO_MORE_DATA and
                    // LOAD_MORE_FAILED show no loading row.
                    if (viewModel.viewStatus.value == ViewStatus.SHOW_CONTENT) {
                        item { NewsListComposables.loadMoreLambda(this) }
                    }
                }
            }
            // Draws nothing; it only watches listState and calls loadMore, which itself filters by
            // viewStatus.
            LoadMoreListHandler(listState) { viewModel.loadMore() }
        }
    }
}
