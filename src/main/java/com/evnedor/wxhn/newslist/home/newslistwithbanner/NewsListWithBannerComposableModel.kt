/*
 * Supplies NewsListModel with list type "list", so this channel's pages come from api/news/list;
 * paging and display come from BaseNewsListViewModel.
 */
package com.evnedor.wxhn.newslist.home.newslistwithbanner

import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import com.evnedor.wxhn.newslist.home.NewsListModel

/**
 * 普通栏目的列表（轮播图在列表数据中）
 */
class NewsListWithBannerComposableModel(private val params: NewsListParams) : BaseNewsListViewModel() {
    override fun createModel(): MvvmBaseModel<*, *> = NewsListModel(this, params, "list")
}
