/*
 * Loads the recommend list through NewsListModel and merges each first page into the existing
 * items.
 */
package com.evnedor.wxhn.newslist.home.airefresh

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.NewsListModel

/**
 * 推荐栏目：每次刷新把新推荐的新闻加在列表前面，刷新条数为新增的条数
 */
class ComposeAiRefreshNewsListComposableModel(private val params: NewsListParams) : BaseNewsListViewModel() {
    override fun createModel(): MvvmBaseModel<*, *> = NewsListModel(this, params, "recommend")

    override fun onFirstPage(list: List<BaseComposableModel>) {
        // Example: if items hold ids a and b, a page of b and c inserts only c at the top and sets
        // the count to 1. Items without a newsId are always inserted.
        val known = items.mapNotNull { (it as? BaseViewModel)?.newsId }.toSet()
        val fresh = list.filter { (it as? BaseViewModel)?.newsId !in known }
        items.addAll(0, fresh)
        refreshResultCount.intValue = fresh.size
    }
}
