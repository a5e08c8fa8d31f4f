/*
 * Declares the news module's operations for other modules: opening news, comment, column and
 * channel pages, and sending votes, likes and favorites. Network actions report through an
 * observer the caller passes in: BaseObserver for vote and zan, and MvvmNetworkObserver for the
 * favorite calls.
 */
package cn.com.elrotor.mobile.common.services.xhnnews

import android.content.Context
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.observerv2.BaseObserver

/**
 * 新闻：投票、点赞、收藏、打开栏目与新闻模块的页面
 */
interface INewsService {
    // 新闻详情，openComment 时打开其评论
    fun startNewsDetail(newsId: String, openComment: Boolean)

    // 新闻的评论页，isCombine 时合并显示
    fun startCommentPage(newsId: String, isCombine: Boolean)

    // 主编推荐页
    fun openEditorRecommend(context: Context, title: String)

    // 打开 title 的更多内容（轮播图的"更多"）
    fun openMore(context: Context?, title: String?)

    // 打开栏目，如 hour24（24小时热文）、hncity（市州）
    fun openColumn(column: String)

    // answer 为选中的选项 id，以","分隔
    fun vote(voteId: String, answer: String, observer: BaseObserver<VocBaseResponse>)

    /**
     * Likes the item id; the server's response goes to observer.
     */
    fun zan(id: String, observer: BaseObserver<VocBaseResponse>)

    // 在新闻首页打开栏目，index 为 -1 时不指定序号
    fun openChannel(channelName: String, channelId: String, index: Int)

    /**
     * addFavorite and delFavorite take the same arguments, and each delivers its result to
     * callback.
     */
    fun addFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>)

    fun delFavorite(newsId: String, url: String?, title: String, callback: MvvmNetworkObserver<VocBaseResponse>)

    // 打开专题栏目页
    fun startSpecialChannelActivity(channelName: String, channelId: String)

    // 打开栏目页
    fun startChannelActivity(channelName: String?, channelId: String?)
}
