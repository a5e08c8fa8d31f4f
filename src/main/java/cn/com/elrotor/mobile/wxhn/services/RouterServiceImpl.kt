/*
 * Sends navigation requests to IntentUtil.startActivityByRouter. openUrl wraps the bare URL in a
 * new Router with only url set, so both methods share one launcher.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IRouterService
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 用应用的网页页面打开 router 或地址；没有地址时不打开
 */
class RouterServiceImpl : IRouterService {
    override fun navigate(context: Context?, router: Router?) {
        IntentUtil.startActivityByRouter(context, router)
    }

    override fun openUrl(context: Context?, url: String?) {
        IntentUtil.startActivityByRouter(context, Router().also { it.url = url })
    }
}
