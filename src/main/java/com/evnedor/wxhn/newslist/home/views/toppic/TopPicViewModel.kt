/*
 * Adds only a nullable image URL to BaseViewModel.
 */
package com.evnedor.wxhn.newslist.home.views.toppic

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 列表顶部大图
 */
class TopPicViewModel : BaseViewModel() {
    var imageUrl: String? = null
}
