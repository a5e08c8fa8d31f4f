package com.evnedor.wxhn.newslist.home.views.video

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 视频新闻
 */
class VideoViewModel : BaseViewModel() {
    var videoPackage: VideoPackage? = null

    class VideoPackage {
        var video: Video? = null
    }

    class Video {
        // 时长（秒）
        var duration: Int = 0
    }
}
