package cn.com.elrotor.mobile.common.services.xhnnews

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 新闻：收藏、栏目页
 */
interface INewsService {
    fun addFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>)

    fun delFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>)

    // 打开专题栏目页
    fun startSpecialChannelActivity(channelName: String, channelId: String)

    // 打开栏目页
    fun startChannelActivity(channelName: String?, channelId: String?)
}
