/*
 * Declares the service that opens the in-app page behind a scheme address.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context

interface ISchemeService {
    // 打开 scheme 地址对应的页面
    fun openScheme(context: Context?, url: String?)
}
