/*
 * Starts the routed page for a tapped recommended service, using the item's url and title, with
 * the current foreground activity as the launch context.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceData

// 点击推荐服务：有地址时在网页页面中打开
fun recommendServiceClick(data: ServiceData) {
    IntentUtil.startActivityByRouter(
        ForegroundManager.getInstance().getCurrentActivity(),
        Router().apply {
            url = data.url
            title = data.title
        }
    )
}
