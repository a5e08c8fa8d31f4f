/*
 * Holds three image URLs, any of which may be null, and a flag that picks the side of the large
 * image. The bottom line shows unless it is turned off.
 */
package com.evnedor.wxhn.newslist.home.views.tuji

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel

/**
 * 图集新闻：一张大图和两张小图，大图在左或在右
 */
class TujiViewModel : BaseViewModel() {
    var isLargeImageFirst = false
    var largeImageUrl: String? = null
    var smallImageUrlTop: String? = null
    var smallImageUrlBottom: String? = null
    var commonBottomViewModel: CommonBottomViewModel? = null

    // 底部显示分隔条
    var isShowBottomLine = true
}
