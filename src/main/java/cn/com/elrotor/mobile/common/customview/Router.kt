/*
 * Plain description of the page a list item opens. newsType defaults to DETAIL_NEWS and index to
 * 0, so an untouched router points to a news detail page.
 */
package cn.com.elrotor.mobile.common.customview

/**
 * 列表项点击后打开的页面
 */
class Router {
    var url: String? = null
    var title: String? = null
    var newsId: String? = null

    // 页面类型，见 NewsType
    var newsType: Int = NewsType.DETAIL_NEWS

    // 政务服务页面，由政务服务打开
    var isZhengWu: Boolean = false

    // 从今日辣评打开
    var fromLaPing: Boolean = false

    // 所属栏目 id，号的头像，在栏目中的序号
    var classId: String? = null
    var iconUrl: String? = null
    var index: Int = 0
}
