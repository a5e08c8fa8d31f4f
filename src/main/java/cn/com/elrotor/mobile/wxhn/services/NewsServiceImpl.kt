package cn.com.elrotor.mobile.wxhn.services

import android.util.Log
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService

/**
 * 新闻服务：收藏存在本地收藏表；栏目页不在本工程中，打开栏目的请求只写入日志
 */
class NewsServiceImpl : INewsService {
    override fun addFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>) {
        ShoucangUtil.addShoucang(Shoucang().also {
            it.newsID = newsId
            it.Url = url
            it.title = title
        }, callback)
    }

    override fun delFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>) {
        ShoucangUtil.delShoucang(newsId, null, "", callback)
    }

    override fun startSpecialChannelActivity(channelName: String, channelId: String) {
        Log.i(TAG, "startSpecialChannelActivity $channelName $channelId")
    }

    override fun startChannelActivity(channelName: String?, channelId: String?) {
        Log.i(TAG, "startChannelActivity $channelName $channelId")
    }

    companion object {
        const val TAG = "NewsService"
    }
}
