/*
 * Opens a channel's column address in a routed page from the search screen, through one shared
 * instance that Java callers reach as a static.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 搜索页打开其他模块的页面
 */
class ModuleMyInterface private constructor() {
    // 打开频道：在网页页面中打开频道的栏目地址，没有地址时不打开
    fun jumpToChannelHome(channel: ArticleChannel) {
        // The channel's column_url and name go into a Router, which is started from whatever
        // activity ForegroundManager reports as current.
        IntentUtil.startActivityByRouter(
            ForegroundManager.getInstance().getCurrentActivity(),
            Router().apply {
                url = channel.column_url
                title = channel.name
            }
        )
    }

    companion object {
        @JvmStatic
        val instance = ModuleMyInterface()
    }
}
