package com.evnedor.wxhn.newslist.home.views.zhuanti.duotuhenghua

import android.content.Context
import cn.com.elrotor.mobile.common.services.IntentUtil
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel

// 打开专题
fun onMoreClick(item: ZhuantiMultiplePictureHorizontalScrollViewModel, context: Context): () -> Unit = {
    IntentUtil.startActivityByRouter(context, item.router)
}

// 打开专题并记为已读
fun onTitleClick(item: ZhuantiMultiplePictureHorizontalScrollViewModel, context: Context): () -> Unit = {
    IntentUtil.startActivityByRouter(context, item.router)
    item.saveReadHistory()
}

// 打开专题中的一条新闻并记为已读
fun onItemClick(context: Context, item: ZhuantiTextViewModel): () -> Unit = {
    IntentUtil.startActivityByRouter(context, item.router)
    item.saveReadHistory()
}
