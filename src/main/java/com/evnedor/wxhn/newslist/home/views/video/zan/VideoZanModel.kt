/*
 * Sends a like for one news id. sendZan stores the id and then calls the base class's refresh.
 * load builds the request from that stored id and subscribes a BaseObserver that reports back to
 * this model. onSuccess forwards the response to the listener with false as the cache flag,
 * whatever value it received.
 */
package com.evnedor.wxhn.newslist.home.views.video.zan

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 视频点赞：把服务器的回复交给监听者。监听者常是调用处临时创建的对象（基类只弱引用它），由本对象持有到请求结束
 */
class VideoZanModel(private val listener: IBaseModelListener<VocBaseResponse>) :
    MvvmBaseModel<VocBaseResponse, VocBaseResponse>(listener) {
    private var newsId = ""

    fun sendZan(newsId: String) {
        this.newsId = newsId
        refresh()
    }

    override fun load() {
        ApixhncloudApi.getService(VideoZanApi::class.java).sendZan(newsId).subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
        notifyResultToListener(t, false)
    }
}
