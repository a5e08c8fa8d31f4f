package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import android.util.Log
import cn.com.elrotor.mobile.common.services.newslist.INewsListFragmentService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService

/**
 * 新闻服务的替身：新闻详情、评论、主编推荐、更多列表与栏目页不在本工程中，请求只写入日志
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

    companion object {
        const val TAG = "NewsService"
    }
}
