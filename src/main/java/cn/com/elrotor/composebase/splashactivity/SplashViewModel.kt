/*
 * Holds the compose state read by SplashActivity and starts the work that follows privacy consent.
 * finishApp only raises exitApp and leaves the exit to the activity. agreedPrivacyPolicy acts on
 * its first call only: it schedules the main page, loads welcome ads and starts the app config,
 * app info, hot search and today's sign loads.
 */
package cn.com.elrotor.composebase.splashactivity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 启动流程：隐私政策 -> 欢迎广告（有广告时） -> 首页
 */
class SplashViewModel : ViewModel() {
    // 已同意隐私政策，显示首页
    val showMainPage = mutableStateOf(false)

    // 待打开的欢迎广告页
    val showWelcomeAd = mutableStateOf(false)

    // 用户不同意隐私政策，退出应用
    val exitApp = mutableStateOf(false)

    // 启动阶段（隐私政策、欢迎广告）进行中为 ON_RESUME，结束后为 ON_DESTROY
    val splashLifecycle = mutableStateOf(Lifecycle.Event.ON_RESUME)

    fun finishApp() {
        exitApp.value = true
    }

    private var agreed = false

    fun agreedPrivacyPolicy() {
        if (agreed) {
            return
        }
        // Set before any loading, so repeat calls return at once.
        agreed = true
        // 可能在组合过程中被调用：首页在这一帧之后再显示
        viewModelScope.launch(Dispatchers.Main) { showMainPage.value = true }
        // 先取服务器的欢迎广告，取不到时用上次保存的
        WelcomeInstance.getInstance().loadWelcomeAds {
            // With a non-empty list, splashLifecycle stays unchanged until the activity ends
            // startup after the ad; with a null or empty list, startup ends here.
            showWelcomeAd.value = !WelcomeInstance.getInstance().getWelcomeAdList().isNullOrEmpty()
            if (!showWelcomeAd.value) splashLifecycle.value = Lifecycle.Event.ON_DESTROY
        }
        // 应用配置、应用信息、热搜词和今日签到状态
        AppConfigInstance.loadAppConfig()
        AppInfoManager.loadAppInfo()
        HotSearchInstance.instance.loadHotSearch()
        TodaySign.getStatus()
    }
}
