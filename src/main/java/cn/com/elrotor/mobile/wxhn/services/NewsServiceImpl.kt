/*
 * Implements both the news service and the news-list fragment service. Every navigation method
 * except openChannel only writes its arguments to the log under TAG. vote and zan create a
 * NewsServiceApi proxy and subscribe the caller's BaseObserver, so an Observable result arrives on
 * the main thread. Favourites go through ShoucangUtil. openChannel switches the tab in the
 * foreground activity's NewsSubscribeComposableModel.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.main.news.NewsSubscribeComposableModel

/**
 * 新闻服务：投票与点赞交给服务器（点赞记在本机），收藏存在本地收藏表，打开栏目即在新闻首页切到该栏目；
 * 新闻详情、评论、主编推荐、更多列表与栏目页不在本工程中，这些请求只写入日志
 */
class NewsServiceImpl : INewsService, INewsListFragmentService {
    override fun startNewsDetail(newsId: String, openComment: Boolean) {
        Log.i(TAG, "startNewsDetail $newsId $openComment")
    }

    override fun startCommentPage(newsId: String, isCombine: Boolean) {
        Log.i(TAG, "startCommentPage $newsId $isCombine")
    }

    override fun openEditorRecommend(context: Context, title: String) {
        Log.i(TAG, "openEditorRecommend $title")
    }

    override fun openColumn(title: String, columnData: Any?) {
        Log.i(TAG, "openColumn $title $columnData")
    }

    override fun openList(title: String) {
        Log.i(TAG, "openList $title")
    }

    override fun openMore(context: Context?, title: String?) {
        Log.i(TAG, "openMore $title")
    }

    override fun openColumn(column: String) {
        Log.i(TAG, "openColumn $column")
    }

    override fun vote(voteId: String, answer: String, observer: BaseObserver<VocBaseResponse>) {
        // Creates a new service proxy on each call; subscribing sends the request.
        ApixhncloudApi.getService(NewsServiceApi::class.java).vote(voteId, answer).subscribe(observer)
    }

    override fun zan(id: String, observer: BaseObserver<VocBaseResponse>) {
        // The local zan mark is stored before the request is subscribed, whatever the server
        // answers.
        SharedPreferencesTools.setZan(id)
        ApixhncloudApi.getService(NewsServiceApi::class.java).zan(id).subscribe(observer)
    }

    override fun openChannel(channelName: String, channelId: String, index: Int) {
        // Works only when the foreground activity is a ViewModelStoreOwner; otherwise the method
        // returns without any effect.
        val owner = ForegroundManager.getInstance().getCurrentActivity() as? ViewModelStoreOwner ?: return
        // Returns the model the activity already holds, or creates one, so the tab change reaches
        // whatever UI reads that model.
        val model = ViewModelProvider(owner)[NewsSubscribeComposableModel::class.java]
        // A tab whose channelId matches wins; otherwise the given index is used. For example, with
        // channel ids a, b and c, "b" selects 1 whatever index is passed. An unknown id with index
        // 5 falls back to 5, which the range check below rejects.
        val tab = model.tabList.indexOfFirst { it.channelId == channelId }.takeIf { it >= 0 } ?: index
        if (tab in model.tabList.indices) model.currentIndex.value = tab
    }

    override fun addFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>) {
        // Builds a Shoucang row from the arguments and hands callback to ShoucangUtil unchanged.
        ShoucangUtil.addShoucang(Shoucang().also {
            it.newsID = newsId
            it.Url = url
            it.title = title
        }, callback)
    }

    override fun delFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>) {
        // Removal is keyed by newsId; url and title are not passed on.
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
