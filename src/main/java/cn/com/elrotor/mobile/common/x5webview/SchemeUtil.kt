package cn.com.elrotor.mobile.common.x5webview

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.SPIInstance

/**
 * 打开 scheme 地址
 */
object SchemeUtil {
    @JvmStatic
    fun openScheme(url: String?) {
        SPIInstance.schemeService.openScheme(ComposeBaseApplication.context, url)
    }
}
