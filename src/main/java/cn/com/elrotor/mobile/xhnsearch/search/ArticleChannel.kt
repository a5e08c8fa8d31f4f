package cn.com.elrotor.mobile.xhnsearch.search

/**
 * 要打开的频道：id、名称、列表样式、栏目地址
 */
class ArticleChannel(
    val channel_id: String?,
    val name: String?,
    val list_style_id: String?,
    val column_url: String?
)
