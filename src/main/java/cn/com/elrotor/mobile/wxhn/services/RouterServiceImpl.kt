package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IRouterService
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 按 Router 打开页面
 */
class RouterServiceImpl : IRouterService {
    override fun navigate(context: Context?, router: Router?) {
        IntentUtil.startActivityByRouter(context, router)
    }
}
