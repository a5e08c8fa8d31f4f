package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import android.util.Log
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService

/**
 * 新闻服务的替身：更多列表与栏目页不在本工程中，请求只写入日志
 */
class NewsServiceImpl : INewsService {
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
