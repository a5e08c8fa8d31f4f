/*
 * Uses WitnessListModel as this Compose list's model and starts the first load on creation. The
 * sort flag and the loaded items are exposed read-only. Changing the sort triggers a refresh.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 一个分类的目击者列表：创建后加载第一页，可按最新、最热排序
 */
class WitnessListViewModel(classId: String) : MvvmBaseComposableModel<BaseViewModel>(null) {
    private val newestOrder = mutableStateOf(true)
    /**
     * newestOrder is declared first because the lambda reads it. Both properties are declared
     * above the init block, so they are assigned before loadIfNeeded runs.
     */
    private val listModel = WitnessListModel(this, classId) { if (newestOrder.value) "0" else "1" }

    val isNewestOrder: State<Boolean> = newestOrder
    val dataList: List<BaseViewModel> get() = items

    init {
        loadIfNeeded()
    }

    override fun createModel(): MvvmBaseModel<*, *> = listModel

    // 换一种排序，从第一页重新加载
    fun switchOrder(newest: Boolean) {
        // Selecting the order already in use does nothing, so it does not reload and does not
        // reset paging.
        if (newestOrder.value == newest) return
        newestOrder.value = newest
        refresh()
    }

    // 已加载的页数
    fun currentPage(): Int = listModel.pageNumber - 1

    /**
     * Only these two statuses report more pages. Any other status, such as loading or empty,
     * returns false.
     */
    fun hasMore(): Boolean = viewStatus.value == ViewStatus.SHOW_CONTENT || viewStatus.value == ViewStatus.LOAD_MORE_FAILED
}
