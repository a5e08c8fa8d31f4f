/*
 * Holds a topic's news entries and a count that is kept apart from news.size.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel

/**
 * 专题卡片所属的专题：其下的新闻与文章总数
 */
class ZhuantiTopic {
    var news: List<ZhuantiTextViewModel> = emptyList()
    var count: Int = 0
}
