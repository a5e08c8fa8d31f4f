package com.evnedor.wxhn.newslist.home.views.listcard

import cn.com.elrotor.mobile.common.customview.Router

/**
 * 列表卡片中的一条新闻
 */
class ListcardItemViewModel(val title: CharSequence, val router: Router)
