/*
 * Keeps the latest app config in Compose state. Each call to loadAppConfig sends one request. A
 * successful response with data goes through update, which copies selected fields into separate
 * state holders so screens can observe each value alone. Failures and responses without data leave
 * every value as it was.
 */
package cn.com.elrotor.mobile.common.basicdata.appconfig

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.com.elrotor.composebase.AppConfigDelegate
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 应用配置，启动时从服务器取得；各项为 Compose 状态，取到后界面随之更新
 */
object AppConfigInstance : AppConfigDelegate {
    // 未取到时为 null
    var appConfig: AppConfig? by mutableStateOf(null)
        /**
         * Set only in update, together with the copied state fields.
         */
        private set

    val newsTopBgSwitch = mutableIntStateOf(0)
    var themeIconIndex by mutableIntStateOf(0)
    val moduleIndex = mutableIntStateOf(0)

    // 已取到配置的次数，0 为尚未取到
    val configState = mutableIntStateOf(0)

    // 活动入口显示在第几个栏目，小于 0 时不显示
    val smallActivityIndex = mutableIntStateOf(-1)
    private val refreshHeaderBg = mutableStateOf("")

    /**
     * Returns the same state object every time, so readers see each later update.
     */
    override fun refreshHeaderLottie(): MutableState<String> = refreshHeaderBg

    fun loadAppConfig() {
        ApixhncloudApi.getService(AppConfigApi::class.java).getAppConfig()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<AppConfigPackage> {
                override fun onSuccess(t: AppConfigPackage, isFromCache: Boolean) {
                    t.data?.let { update(it) }
                }

                // 取不到时沿用当前配置
                override fun onFailure(e: ResponseThrowable) {
                }
            }))
    }

    private fun update(config: AppConfig) {
        appConfig = config
        newsTopBgSwitch.intValue = config.newsTopBgSwitch
        themeIconIndex = config.themeIconIndex
        moduleIndex.intValue = config.moduleIndex
        refreshHeaderBg.value = config.refreshHeaderBg ?: ""
        smallActivityIndex.intValue = config.smallActivityIndex
        // Incremented last, after every other field is set, so an observer keyed on configState
        // sees the whole config. After two successful loads its value is 2.
        configState.intValue++
    }
}
