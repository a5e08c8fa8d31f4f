/*
 * Callbacks for a network request's outcome; MvvmBaseModel implements onFailure and leaves
 * onSuccess to its subclasses.
 */
package cn.com.elrotor.composebase.mvvm.model;

/**
 * 网络请求的结果回调
 */
public interface MvvmNetworkObserver<T> {
    void onSuccess(T t, boolean isFromCache);

    void onFailure(ResponseThrowable e);
}
