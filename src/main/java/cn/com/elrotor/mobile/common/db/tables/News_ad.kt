/*
 * Carousel item model built on BaseViewModel, adding the image, target address, mini video address
 * and the linked news.
 */
package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 轮播图中的一项；标题为 title，点击打开 router
 */
class News_ad : BaseViewModel() {
    var ImgUrl: String? = null

    // 点击打开的地址
    var Url: String? = null
        set(value) {
            field = value
            router.url = value
        }

    // 小视频地址，非空即为小视频轮播图
    var miniUrl: String? = null

    // 轮播图对应的新闻（News_list 的 JSON）与栏目
    var newsListString: String? = null
    var classid: String? = null
}
