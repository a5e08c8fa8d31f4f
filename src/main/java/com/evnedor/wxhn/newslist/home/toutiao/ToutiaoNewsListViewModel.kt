/*
 * Supplies NewsListModel with list type "toutiao", so pages come from api/news/toutiao; everything
 * else comes from BaseNewsListViewModel.
 */
package com.evnedor.wxhn.newslist.home.toutiao

import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import com.evnedor.wxhn.newslist.home.NewsListModel

/**
 * 头条栏目的列表
 */
class ToutiaoNewsListViewModel(private val params: NewsListParams) : BaseNewsListViewModel() {
    override fun createModel(): MvvmBaseModel<*, *> = NewsListModel(this, params, "toutiao")
}
