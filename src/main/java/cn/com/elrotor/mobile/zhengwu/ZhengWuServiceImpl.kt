/*
 * Opens a government-service url by passing IntentUtil a Router that carries only that url,
 * started from the application context.
 */
package cn.com.elrotor.mobile.zhengwu

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IZhengWuService
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 政务服务页面为网页
 */
class ZhengWuServiceImpl : IZhengWuService {
    override fun startZhengWu(url: String?) {
        IntentUtil.startActivityByRouter(ComposeBaseApplication.context, Router().apply { this.url = url })
    }
}
