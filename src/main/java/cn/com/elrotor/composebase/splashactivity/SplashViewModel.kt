package cn.com.elrotor.composebase.splashactivity

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance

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

    fun finishApp() {
        exitApp.value = true
    }

    fun agreedPrivacyPolicy() {
        if (showMainPage.value) {
            return
        }
        showMainPage.value = true
        // 先取服务器的欢迎广告，取不到时用上次保存的
        WelcomeInstance.getInstance().loadWelcomeAds {
            showWelcomeAd.value = !WelcomeInstance.getInstance().getWelcomeAdList().isNullOrEmpty()
        }
        // 应用配置、应用信息、热搜词和今日签到状态
        AppConfigInstance.loadAppConfig()
        AppInfoManager.loadAppInfo()
        HotSearchInstance.instance.loadHotSearch()
        TodaySign.getStatus()
    }
}
