/*
 * Navigates by handing the item's news router to IntentUtil with the given context.
 */
package com.evnedor.wxhn.newslist.home.views.jingxuanvertical

import android.content.Context
import cn.com.elrotor.mobile.common.services.IntentUtil
import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel

// 打开视频的新闻
fun itemClick(item: JingXuanViewModel.JingXuanItemViewModel, context: Context) {
    IntentUtil.startActivityByRouter(context, item.newsViewModel.router)
}
