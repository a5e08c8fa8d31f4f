package cn.com.elrotor.mobile.common.db.tables

/**
 * 轮播图中的一项
 */
class News_ad {
    var title: String? = null
    var ImgUrl: String? = null

    // 点击打开的地址
    var Url: String? = null

    // 小视频地址，非空即为小视频轮播图
    var miniUrl: String? = null
}
