/*
 * Declares opening an address in the app's web page, with an optional title.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context

interface IUmengService {
    // 在应用的网页页面中打开地址；title 为页面标题
    fun openUrl(context: Context?, url: String?, title: String? = null)
}
