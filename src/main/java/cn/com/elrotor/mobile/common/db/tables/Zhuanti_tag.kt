/*
 * One topic tag with its news and the card models converted from them.
 */
package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil

/**
 * 专题的一个标签及其下的新闻
 */
class Zhuanti_tag {
    var id: String? = null
    var title: String? = null

    // 标签下的新闻总数
    var Cnt: String? = null
    /**
     * Must be set before baseViewModelList is first read; the conversion runs once, and later
     * changes to list are not reflected.
     */
    var list: List<News_list>? = null

    // 新闻转成的卡片 model
    val baseViewModelList: List<BaseComposableModel> by lazy { NewsListConverterUtil.toViewModels(list) }
}
