/*
 * Requests one page of listType news for the channel in params. The result is converted to card
 * models through NewsListConverterUtil and passed to the base model's listener.
 */
package com.evnedor.wxhn.newslist.home

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil

/**
 * 一个栏目的新闻列表，按页加载；一页不满 PAGE_SIZE 条即为最后一页
 */
class NewsListModel(
    listener: IBaseModelListener<List<BaseComposableModel?>?>,
    private val params: NewsListParams,
    private val listType: String
) : MvvmBaseModel<NewsListPackage, List<BaseComposableModel?>?>(listener, true) {

    override fun load() {
        ApixhncloudApi.getService(NewsListApi::class.java)
            .getNewsList(listType, params.channelId, pageNumber, PAGE_SIZE)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: NewsListPackage, isFromCache: Boolean) {
        val news = t.data?.list ?: emptyList()
        // The flags give emptiness and whether another page may follow: 10 items give true, 7 give
        // false, and a null list counts as empty.
        notifyResultToListener(NewsListConverterUtil.toViewModels(news), news.isEmpty(), news.size >= PAGE_SIZE)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
