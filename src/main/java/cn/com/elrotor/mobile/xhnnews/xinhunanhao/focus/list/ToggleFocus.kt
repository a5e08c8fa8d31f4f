/*
 * Flips an account's follow state on the server and suspends until the request finishes.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.list

import android.content.Context
import android.widget.Toast
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusApi
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 关注或取消关注：成功后改变关注状态，失败时提示原因
 */
suspend fun toggleFocus(item: XinHuNanHaoRecommendItemViewModel, context: Context) {
    // The requested status is the opposite of the current one. "0" becomes "1", and any other
    // value, including "1", becomes "0".
    val status = if (item.focusStatus.value == "0") "1" else "0"
    // The observer callbacks are bridged to the coroutine, which resumes on both success and
    // failure, so the caller never gets an exception from this request.
    suspendCancellableCoroutine { continuation ->
        ApixhncloudApi.getService(XinHuNanHaoFocusApi::class.java).focus(item.id, status)
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse> {
                override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                    // focusStatus is written only after the server accepts the change.
                    item.focusStatus.value = status
                    continuation.resume(Unit)
                }

                override fun onFailure(e: ResponseThrowable) {
                    // A failure leaves focusStatus unchanged and shows the error message, or an
                    // empty toast when there is none.
                    Toast.makeText(context, e.message ?: "", Toast.LENGTH_SHORT).show()
                    continuation.resume(Unit)
                }
            }))
    }
}
