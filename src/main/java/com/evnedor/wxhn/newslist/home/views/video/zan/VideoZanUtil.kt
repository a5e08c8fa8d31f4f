/*
 * Sends a like through the shared news service and discards the outcome. Both callbacks are empty,
 * and the BaseObserver gets null as its first argument.
 */
package com.evnedor.wxhn.newslist.home.views.video.zan

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.network.observerv2.BaseObserver

/**
 * 视频点赞：记在本机并告诉服务器，结果不显示
 */
object VideoZanUtil {
    @JvmStatic
    fun like(newsId: String) {
        SPIInstance.newsService.zan(newsId, BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse> {
            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
            }

            override fun onFailure(e: ResponseThrowable) {
            }
        }))
    }
}
