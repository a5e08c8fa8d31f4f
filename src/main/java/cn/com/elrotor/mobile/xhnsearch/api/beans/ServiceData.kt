/*
 * Holds one recommended service item, with every field nullable as filled from the server
 * response.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans

/**
 * 搜索页推荐的一项服务：图标、名称、地址
 */
class ServiceData {
    var imageUrl: String? = null
    var title: String? = null
    var url: String? = null
}
