/*
 * Base for a network-backed source. refresh and loadNextPage set the loading flag and call the
 * subclass's load, which later reports through notifyResultToListener or loadFail. Each report
 * builds a PagingResult whose first-page flag compares pageNumber with firstPage, and a non-empty
 * paged success advances pageNumber. cancel clears subscriptions added with addDisposable, and the
 * listener is held weakly so the model does not keep it alive.
 */
package cn.com.elrotor.composebase.mvvm.model

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * 网络数据的 model：F 为接口返回的数据，T 为交给监听者的数据。分页时 pageNumber 从 firstPage 开始
 */
abstract class MvvmBaseModel<F, T>(
    listener: IBaseModelListener<T>?,
    protected val isPaging: Boolean = false,
    private val firstPage: Int = 1
) : MvvmNetworkObserver<F> {
    private val listenerRef = WeakReference(listener)
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set when a load starts and cleared on result, failure or cancel; loadNextPage uses it to
     * drop overlapping requests.
     */
    private var loading = false

    // 正在加载或下次要加载的页码
    var pageNumber = firstPage
        protected set

    // 最近一次失败的原因
    var errorMessage: String? = null
        protected set

    fun isLoading() = loading

    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    fun cancel() {
        // clear disposes the current subscriptions but leaves the container usable for later
        // loads.
        compositeDisposable.clear()
        loading = false
    }

    // 重新加载第一页
    fun refresh() {
        // Cancels first, so a page request still running cannot report after the reset.
        cancel()
        pageNumber = firstPage
        startLoad()
    }

    // 加载下一页，正在加载时不重复请求
    fun loadNextPage() {
        if (loading) return
        startLoad()
    }

    private fun startLoad() {
        loading = true
        load()
    }

    // 发起请求，结果交给 onSuccess / onFailure
    protected abstract fun load()

    /**
     * 交给监听者；hasNextPage 为分页时是否还有下一页
     */
    protected fun notifyResultToListener(data: T?, isEmpty: Boolean, hasNextPage: Boolean = false) {
        loading = false
        // The first-page flag uses pageNumber before it advances. With firstPage 1, the first
        // success reports isFirstPage true and moves pageNumber to 2.
        val result = PagingResult(isEmpty, pageNumber == firstPage, hasNextPage)
        // An empty page, or a model that is not paged, leaves pageNumber unchanged, so the next
        // request asks for the same page.
        if (isPaging && !isEmpty) {
            pageNumber++
        }
        listenerRef.get()?.onLoadFinish(this, data, result)
    }

    protected fun loadFail(message: String?) {
        loading = false
        errorMessage = message
        // Failures report isEmpty true and hasNextPage true, with the first-page flag taken from
        // the current page; pageNumber is not advanced, so a retry asks for the same page.
        listenerRef.get()?.onLoadFail(this, null, PagingResult(true, pageNumber == firstPage, true))
    }

    /**
     * Routes the exception message into loadFail; onSuccess is left for subclasses to implement.
     */
    override fun onFailure(e: ResponseThrowable) {
        loadFail(e.message)
    }
}
