/*
 * Adapts any AI broadcast request to MvvmBaseModel. load asks the request for the base model's
 * current pageNumber with this pageSize, and onSuccess hands convert's rows to the listener.
 * Because request is a lambda, a caller may ignore the page arguments entirely.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import io.reactivex.Observable

/**
 * AI 播报的列表：request 请求一页，convert 把一页转为列表项；分页时一页不满 pageSize 条即为最后一页
 */
class AiBroadcastListModel<D>(
    listener: IBaseModelListener<List<BaseComposableModel?>?>,
    isPaging: Boolean,
    private val pageSize: Int,
    private val request: (page: Int, pageSize: Int) -> Observable<AiBroadcastPackage<D>>,
    private val convert: (List<D>) -> List<BaseComposableModel>
) : MvvmBaseModel<AiBroadcastPackage<D>, List<BaseComposableModel?>?>(listener, isPaging) {

    override fun load() {
        request(pageNumber, pageSize).subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: AiBroadcastPackage<D>, isFromCache: Boolean) {
        val list = t.data?.list ?: emptyList()
        // A null data or list counts as an empty page. With pageSize 15, a page of 15 rows leaves
        // paging open and a page of 14 marks the last one. When isPaging is false, that flag is
        // false for every result.
        notifyResultToListener(convert(list), list.isEmpty(), isPaging && list.size >= pageSize)
    }
}
