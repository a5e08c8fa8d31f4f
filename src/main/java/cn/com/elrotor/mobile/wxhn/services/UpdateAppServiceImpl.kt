/*
 * checkUpdate compares appConfig's latestVersionName with Tools.getVersionName() through isNewer
 * and shows a toast with the result. isForce is not used.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.app.Activity
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfig
import cn.com.elrotor.mobile.common.services.UpdateAppService
import cn.com.elrotor.mobile.common.utils.Tools

/**
 * 应用升级服务的替身：按应用配置中的最新版本号判断有无新版本，只在手动检查时提示结果，不下载安装包
 */
class UpdateAppServiceImpl : UpdateAppService {
    override fun checkUpdate(activity: Activity, appConfig: AppConfig?, isForce: Boolean, isManual: Boolean, showLatestTips: Boolean) {
        // Non-manual checks return at once, so they show no toast.
        if (!isManual) return
        val latest = appConfig?.latestVersionName
        if (latest != null && isNewer(latest, Tools.getVersionName())) {
            MyToast.show(msg = "发现新版本 V$latest")
        } else if (showLatestTips) {
            MyToast.show(msg = "已是最新版本")
        }
    }

    // 按点分的各段数字比较，例如 1.10.0 新于 1.9.2
    private fun isNewer(version: String, current: String): Boolean {
        // Segments that are not numbers count as 0, and missing segments are padded with 0. So
        // "2.0" equals "2.0.0", and "1.2-beta" reads as 1.0.
        val a = version.split(".").map { it.toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val diff = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        // When all segments are equal, the version is not newer, so the same version counts as the
        // latest.
        return false
    }
}
