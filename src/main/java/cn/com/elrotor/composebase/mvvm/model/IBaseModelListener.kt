/*
 * Callbacks a model uses to report a finished or failed load; pageResult carries the paging info.
 */
package cn.com.elrotor.composebase.mvvm.model

/**
 * model 加载完成或失败时的回调
 */
interface IBaseModelListener<T> {
    fun onLoadFinish(model: MvvmBaseModel<out Any?, T>?, data: T?, vararg pageResult: PagingResult)

    fun onLoadFail(model: MvvmBaseModel<out Any?, T>?, errorBean: T?, vararg pageResult: PagingResult)
}
