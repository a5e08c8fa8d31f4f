/*
 * The getters read the current app config on every access and give an empty string when the config
 * or the icon is missing.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

/**
 * 签到图标的主题地址，来自应用配置
 */
object AppUtils {
    val themeTodaySignUrl: String get() = AppConfigInstance.appConfig?.iconTodaySigned ?: ""
    val themeTodayUnsignUrl: String get() = AppConfigInstance.appConfig?.iconTodayUnsign ?: ""
}
