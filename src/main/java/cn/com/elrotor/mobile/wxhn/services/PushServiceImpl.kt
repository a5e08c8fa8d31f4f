/*
 * openPushNews writes the news id to the log under the tag "PushService" and does nothing else.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.util.Log
import cn.com.elrotor.mobile.common.services.IPushService

/**
 * 推送服务的替身：推送 SDK 与要闻推送页不在本工程中，请求只写入日志
 */
class PushServiceImpl : IPushService {
    override fun openPushNews(newsId: String) {
        Log.i("PushService", "openPushNews $newsId")
    }
}
