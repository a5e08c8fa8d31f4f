package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 视频新闻
 */
class VideoViewModel : BaseViewModel() {
    var videoPackage: VideoPackage? = null

    // 视频新闻的 id 与栏目，及其新闻的 JSON
    var news_id: String? = null
    var ClassID: String? = null
    var newsListString: String? = null

    class VideoPackage {
        var video: Video? = null
    }

    class Video {
        // 时长（秒）
        var duration: Int = 0
    }
}
