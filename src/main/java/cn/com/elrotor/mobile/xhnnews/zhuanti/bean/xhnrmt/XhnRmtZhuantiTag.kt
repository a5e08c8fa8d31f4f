/*
 * Topic tag holding an id and a name, both nullable and mutable for JSON binding.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.bean.xhnrmt

import com.squareup.moshi.JsonClass

/**
 * 专题的标签，由 XhnRmtZhuantiTagJsonAdapter 读写（{"TagID","TagName"}）
 */
@JsonClass(generateAdapter = true)
class XhnRmtZhuantiTag {
    var tagID: String? = null
    var tagName: String? = null
}
