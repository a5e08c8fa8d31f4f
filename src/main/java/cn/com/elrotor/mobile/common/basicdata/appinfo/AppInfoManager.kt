/*
 * Keeps server app info in Compose state. loadAppInfo sends the request, and a response with data
 * replaces appInfo and recomputes the user growth switch state together.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 应用信息，启动时从服务器取得；未取到时各开关为关
 */
object AppInfoManager {
    /**
     * Starts as a default AppInfo, so readers never see null.
     */
    var appInfo: AppInfo by mutableStateOf(AppInfo())
        private set

    val isUserGrowthSwitchOpen = mutableStateOf(false)

    // 签到入口随用户成长开关显示
    fun isShowSignIn() = isUserGrowthSwitchOpen.value

    fun loadAppInfo() {
        ApixhncloudApi.getService(AppInfoApi::class.java).getAppInfo()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<AppInfoPackage> {
                override fun onSuccess(t: AppInfoPackage, isFromCache: Boolean) {
                    t.data?.let {
                        appInfo = it
                        // Only exactly 1 counts as open; 0, 2 or any other value leaves the switch
                        // closed.
                        isUserGrowthSwitchOpen.value = it.userGrowthSwitch == 1
                    }
                }

                // A failure keeps the previous values.
                override fun onFailure(e: ResponseThrowable) {
                }
            }))
    }
}
