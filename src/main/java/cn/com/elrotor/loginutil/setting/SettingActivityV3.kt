/*
 * Shows the settings screen with Compose, drawn edge to edge inside Theme and fed by the settings
 * view model and the UpdateAppService from VocServiceLoader. showCustomDialog stores a blocking
 * dialog in LoginUtil.customDialog so that other code can close it.
 */
package cn.com.elrotor.loginutil.setting

import android.app.AlertDialog
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.loginutil.LoginUtil
import cn.com.elrotor.mobile.common.services.UpdateAppService

/**
 * 设置页
 */
class SettingActivityV3 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 标题栏自己留出状态栏的高度，内容从屏幕顶部画起
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            Theme {
                mainView(obtainSettingViewModel(this), VocServiceLoader.load(UpdateAppService::class.java))
            }
        }
    }

    // 显示等待框，由 LoginUtil.dismissCustomDialog() 关闭；关闭后重读缓存大小
    fun showCustomDialog(@StringRes messageId: Int) {
        // The dialog is not cancelable, so back presses leave it open until it is dismissed
        // elsewhere. On dismiss, the cache size is recomputed and pushed into the view model.
        LoginUtil.customDialog = AlertDialog.Builder(this).setMessage(messageId).setCancelable(false)
            .setOnDismissListener { obtainSettingViewModel(this).updateCacheSize(DataCleanManager.getCacheSize(this)) }.show()
    }
}
