/*
 * Handles a tap on a topic's news entry in the single-picture horizontal card by starting the
 * entry's router and then writing read history.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua

import android.content.Context
import cn.com.elrotor.mobile.common.services.IntentUtil
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

// 打开专题中的一条新闻并记为已读
fun topicClick(context: Context, model: ZhuantiTextViewModel) {
    IntentUtil.startActivityByRouter(context, model.router)
    // This runs after navigation, so an exception thrown while starting the page skips the
    // read-history write.
    model.saveReadHistory()
}
