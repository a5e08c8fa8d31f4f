/*
 * Opens a video collection. It builds a new Router from the given id, title and url, any of which
 * may be null, and passes it to IntentUtil with the application context.
 */
package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 视频合集
 */
object VideoColletionUtil {
    // 打开合集的页面
    @JvmStatic
    fun openCollection(id: String?, title: String?, url: String?) {
        IntentUtil.startActivityByRouter(ComposeBaseApplication.context, Router().also {
            it.newsId = id
            it.title = title
            it.url = url
        })
    }
}
