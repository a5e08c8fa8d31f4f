/*
 * Declares the version check that an Activity runs against the app configuration.
 */
package cn.com.elrotor.mobile.common.services

import android.app.Activity
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfig

interface UpdateAppService {
    /**
     * 按应用配置检查新版本：isForce 为强制更新，isManual 为用户手动检查（结果要告诉用户），
     * showLatestTips 为已是最新版本时也提示
     */
    fun checkUpdate(activity: Activity, appConfig: AppConfig?, isForce: Boolean, isManual: Boolean, showLatestTips: Boolean)
}
