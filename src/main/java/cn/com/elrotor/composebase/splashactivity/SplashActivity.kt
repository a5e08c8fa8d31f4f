/*
 * Runs the startup flow in Compose and turns SplashViewModel flags into screen changes and
 * navigation: PrivacyAgreementComposable shows until showMainPage turns true, then
 * MainPageComposable with the shared splashLifecycle. An effect keyed on showWelcomeAd starts
 * AdActivity and records that it did; another keyed on exitApp calls finishAffinity. On resume
 * after the ad was opened, splashLifecycle becomes ON_DESTROY, which ends startup for the main
 * page.
 */
package cn.com.elrotor.composebase.splashactivity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage.MainPageComposable
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.wxhn.ad.AdActivity
import cn.com.elrotor.mobile.wxhn.splash.tasks.PrivacyAgreementComposable

/**
 * 启动页，同意隐私政策后即为首页
 */
class SplashActivity : AppCompatActivity() {
    private val viewModel: SplashViewModel by viewModels()

    // 欢迎广告页已打开，回到本页时启动阶段结束
    private var welcomeAdOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Theme {
                if (viewModel.showMainPage.value) {
                    MainPageComposable(viewModel.splashLifecycle)
                } else {
                    PrivacyAgreementComposable(viewModel)
                }
            }
            LaunchedEffect(viewModel.showWelcomeAd.value) {
                if (viewModel.showWelcomeAd.value) {
                    // Cleared before the ad starts; the effect relaunches on this change but then
                    // reads false and does nothing.
                    viewModel.showWelcomeAd.value = false
                    welcomeAdOpened = true
                    startActivity(Intent(this@SplashActivity, AdActivity::class.java))
                }
            }
            LaunchedEffect(viewModel.exitApp.value) {
                if (viewModel.exitApp.value) {
                    finishAffinity()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (welcomeAdOpened) {
            viewModel.splashLifecycle.value = Lifecycle.Event.ON_DESTROY
        }
    }
}
