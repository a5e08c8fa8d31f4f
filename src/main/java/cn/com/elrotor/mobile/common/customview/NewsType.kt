package cn.com.elrotor.mobile.common.customview

/**
 * Router 的页面类型
 */
object NewsType {
    const val DETAIL_NEWS = 1
    const val DETAIL_VIDEO = 2
    const val LIVE_BROADCAST = 3

    // 专题页，Router.newsId 为专题 id
    const val ZHUANTI = 4
}
