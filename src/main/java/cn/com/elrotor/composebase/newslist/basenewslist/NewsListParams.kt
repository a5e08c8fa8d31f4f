/*
 * Holds one column's settings as mutable fields. Every field except isSpecial is nullable and
 * starts as null, so readers must handle missing values; nothing here checks or links the fields.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

/**
 * 一个新闻栏目（或二级标签）的参数，来自栏目接口
 */
class NewsListParams {
    // 栏目名称与标签上显示的标题
    var name: String? = null
    var title: String? = null

    // 栏目 id
    var channelId: String? = null
    var classId: String? = null

    // 栏目类型：url（网页栏目）、toutiao、tuijian、scheme 等，其余为普通列表
    var type: String? = null

    // 网页栏目或 scheme 栏目的地址
    var url: String? = null
    var columnUrl: String? = null
    var flag: String? = null
    var sortOrder: String? = null

    // 标签图片（未选中/选中），为空时显示标题文字
    var tabImageUrl: String? = null
    var tabSelectedImageUrl: String? = null

    // 特殊样式
    var isSpecial: Boolean = false
}
