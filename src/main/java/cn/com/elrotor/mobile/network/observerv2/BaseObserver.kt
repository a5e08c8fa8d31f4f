/*
 * Adapts an RxJava Observer to the MvvmNetworkObserver callbacks. An emitted VocBaseResponse whose
 * stateCode is not SUCCESS becomes a failure, and every error becomes a ResponseThrowable. If a
 * model is given, its addDisposable receives the subscription.
 */
package cn.com.elrotor.mobile.network.observerv2

import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 把请求结果交给回调：接口返回非 200 的状态码或请求出错时为失败。传入 model 时，model 取消时请求一同取消
 */
class BaseObserver<T>(
    private val model: MvvmBaseModel<*, *>?,
    private val observer: MvvmNetworkObserver<T>
) : Observer<T> {
    override fun onSubscribe(d: Disposable) {
        // With no model, the Disposable is not kept anywhere here.
        model?.addDisposable(d)
    }

    override fun onNext(t: T & Any) {
        // Only VocBaseResponse results are checked; a result of any other type goes straight to
        // onSuccess.
        if (t is VocBaseResponse && t.stateCode != VocBaseResponse.SUCCESS) {
            observer.onFailure(ResponseThrowable(t.stateCode, t.message))
        } else {
            observer.onSuccess(t, false)
        }
    }

    override fun onError(e: Throwable) {
        // A ResponseThrowable is passed on unchanged. Any other Throwable is wrapped with
        // NETWORK_ERROR, its message, and itself as the cause.
        observer.onFailure(e as? ResponseThrowable ?: ResponseThrowable(ResponseThrowable.NETWORK_ERROR, e.message, e))
    }

    override fun onComplete() {
    }
}
