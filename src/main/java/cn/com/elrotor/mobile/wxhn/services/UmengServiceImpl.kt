/*
 * openUrl builds a Router that carries the URL and title, and lets
 * IntentUtil.startActivityByRouter open it with the given context.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IUmengService
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 用应用的网页页面打开地址；没有地址时不打开
 */
class UmengServiceImpl : IUmengService {
    override fun openUrl(context: Context?, url: String?, title: String?) {
        IntentUtil.startActivityByRouter(context, Router().also {
            it.url = url
            it.title = title
        })
    }
}
