/*
 * Items sit at data.list; either level may be null, which NewsListModel treats as empty.
 */
package com.evnedor.wxhn.newslist.home

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.News_list

class NewsListPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<News_list>? = null
    }
}
