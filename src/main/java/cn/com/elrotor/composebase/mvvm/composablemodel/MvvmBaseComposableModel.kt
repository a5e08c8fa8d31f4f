/*
 * Drives a paged list. It creates its model lazily, starts loads through loadIfNeeded, refresh and
 * loadMore, and takes results in the listener callbacks. onLoadFinish replaces items on a first
 * page and appends otherwise, then derives viewStatus from the item count and hasNextPage.
 * onLoadFail chooses between a full-page error and a load-more failure. refreshing and loadingMore
 * are Compose state, so indicators recompose when a load ends.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult

/**
 * 分页列表的 ViewModel：model 加载的每一页追加到 items，刷新时替换，状态交给 Tips 显示
 */
abstract class MvvmBaseComposableModel<T>(val savedStateHandle: SavedStateHandle?) : ViewModel(),
    IBaseModelListener<List<T?>?> {
    /**
     * A snapshot list, so adds, clears and removals recompose readers such as the LazyColumn.
     */
    val items = mutableStateListOf<T>()
    /**
     * Stays LOADING until the first result or failure arrives.
     */
    val viewStatus = mutableStateOf(ViewStatus.LOADING)

    // 最近一次刷新得到的条数
    val refreshResultCount = mutableIntStateOf(0)
    /**
     * Copied from the model on failure; empty when the model has no message.
     */
    var errorMessage: String = ""
        private set

    private val refreshing = mutableStateOf(false)
    /**
     * A plain field, not state; it only keeps loadIfNeeded from loading twice.
     */
    private var started = false
    /**
     * Created on first use, so a subclass's own properties are initialised when createModel runs.
     */
    private val model: MvvmBaseModel<*, *> by lazy { createModel() }

    abstract fun createModel(): MvvmBaseModel<*, *>

    fun isRefreshing() = refreshing.value

    private val loadingMore = mutableStateOf(false)

    // 正在加载下一页
    fun isLoadingMore() = loadingMore.value

    // 第一次显示时加载第一页
    fun loadIfNeeded() {
        // Repeat calls, such as on a later resume, do nothing; refresh also sets started, so a
        // manual refresh suppresses this too.
        if (!started) {
            started = true
            model.refresh()
        }
    }

    fun refresh() {
        started = true
        // Shows the pull-to-refresh indicator until onLoadFinish or onLoadFail clears it.
        refreshing.value = true
        model.refresh()
    }

    // 列表到底时加载下一页，已无更多或正在加载时不加载
    fun loadMore() {
        // Loads only while content is shown with more pages, or to retry a failed page; in other
        // states the call is ignored. Repeat calls while a page is in flight reach the model,
        // whose loadNextPage returns early.
        if (viewStatus.value == ViewStatus.SHOW_CONTENT || viewStatus.value == ViewStatus.LOAD_MORE_FAILED) {
            loadingMore.value = true
            model.loadNextPage()
        }
    }

    override fun onLoadFinish(model: MvvmBaseModel<out Any?, List<T?>?>?, data: List<T?>?, vararg pageResult: PagingResult) {
        // Without a PagingResult, the data is treated as a first page with no next page, marked
        // empty when data is null or empty.
        val result = pageResult.firstOrNull() ?: PagingResult(data.isNullOrEmpty(), true, false)
        // Null entries are dropped, and null data becomes an empty page.
        val list = data?.filterNotNull() ?: emptyList()
        if (result.isFirstPage) {
            onFirstPage(list)
        } else {
            items.addAll(list)
        }
        refreshing.value = false
        loadingMore.value = false
        // For example, a first page of 20 with hasNextPage true gives SHOW_CONTENT, and a later
        // page with hasNextPage false gives NO_MORE_DATA; an empty items list gives EMPTY either
        // way.
        viewStatus.value = when {
            items.isEmpty() -> ViewStatus.EMPTY
            result.hasNextPage -> ViewStatus.SHOW_CONTENT
            else -> ViewStatus.NO_MORE_DATA
        }
    }

    // 刷新得到第一页：替换原有数据
    protected open fun onFirstPage(list: List<T>) {
        items.clear()
        items.addAll(list)
        // Records this page's size, for example 15 after a refresh that returned 15, for the
        // refresh indicator to read.
        refreshResultCount.intValue = list.size
    }

    override fun onLoadFail(model: MvvmBaseModel<out Any?, List<T?>?>?, errorBean: List<T?>?, vararg pageResult: PagingResult) {
        // errorBean is ignored; the text comes from the model's errorMessage.
        errorMessage = model?.errorMessage ?: ""
        refreshing.value = false
        loadingMore.value = false
        // Without paging info, the failure counts as a first-page failure.
        val firstPage = pageResult.firstOrNull()?.isFirstPage ?: true
        // A first-page failure over existing items, such as a failed pull-to-refresh, keeps the
        // content and reports LOAD_MORE_FAILED instead of a full-page error.
        viewStatus.value = if (firstPage && items.isEmpty()) ViewStatus.REFRESH_ERROR else ViewStatus.LOAD_MORE_FAILED
    }

    override fun onCleared() {
        // Clears the model's pending subscriptions when the ViewModel is destroyed.
        model.cancel()
    }
}
