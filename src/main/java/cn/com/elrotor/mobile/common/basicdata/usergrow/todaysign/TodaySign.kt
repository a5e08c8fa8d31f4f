/*
 * Holds today's sign-in flag as Compose state shared across the app, and refreshes it from
 * TodaySignApi when getStatus is called.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign

import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 今日签到状态
 */
object TodaySign {
    val todaySign = mutableStateOf(false)

    // 向服务器查询今日是否已签到
    fun getStatus() {
        ApixhncloudApi.getService(TodaySignApi::class.java).getStatus()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<TodaySignPackage> {
                override fun onSuccess(t: TodaySignPackage, isFromCache: Boolean) {
                    // Only a data value of exactly 1 counts as signed in; 0 or any other number
                    // sets false.
                    todaySign.value = t.data == 1
                }

                // On failure the flag keeps its last value, which is false until a request
                // succeeds.
                override fun onFailure(e: ResponseThrowable) {
                }
            }))
    }
}
