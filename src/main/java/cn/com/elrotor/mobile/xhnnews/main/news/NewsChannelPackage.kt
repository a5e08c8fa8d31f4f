/*
 * Home channel response wrapping the tab parameters, an optional activity entry and a new-column
 * flag that defaults to false.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams

/**
 * 新闻首页的栏目、活动入口，以及是否有新栏目
 */
class NewsChannelPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<NewsListParams>? = null
        var huodong: Huodong? = null
        var hasNewColumn: Boolean = false
    }
}
