package com.evnedor.wxhn.newslist.home.views.video

import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService

/**
 * 视频新闻
 */
class VideoViewModel : BaseViewModel() {
    var videoPackage: VideoPackage = VideoPackage()

    class VideoPackage {
        var video: Video = Video()
        var cover: String? = null

        // 直播间地址
        var liveUrl: String? = null

        // 播放器的状态（VideoView.STATE_*），列表中播放时更新
        @Transient
        val videoPlayState = mutableStateOf(0)
    }

    class Video {
        // 时长（秒）
        var duration: Int = 0
        var url: String? = null
    }

    // 号或专题号的名称与头像
    class Media(var id: String? = null, var account_name: String? = null, var avatar: String? = null)

    class LivePackage(var livestatus: String? = null)

    var news_id: String = ""
    var ClassID: String = ""

    // 类型：10 为直播
    var IsAtlas: Int = 0

    // 1 为列表中播放的视频，其余为短视频卡片；3 来自个人主页，4 来自号的主页
    var benType: Int = 0
    var is_media: Int = 0
    var media: Media? = null
    var topicid_is_media: Int = 0
    var topicid_media: Media? = null
    var is_video_topic: Int = 0
    var topic_id: Any? = null
    var topic_title: String? = null
    var pic: String? = null
    var url: String? = null

    // 自定义的点赞图标
    var icon_like: String? = null
    var icon_liked: String? = null
    var newsListString: String? = null
    var livePackage: LivePackage? = null
    var publish_time: String? = null
    var channel_name: String = ""
    var channel_id: Any? = null
    var ClassIcon: String? = null
    var commentNum: String? = null

    @Transient
    val commonBottomViewModel: CommonBottomViewModel? = CommonBottomViewModel()

    fun isLiveVideo() = IsAtlas == 10 || router.newsType == NewsType.LIVE_BROADCAST

    // 号的视频显示号的头像与名称
    fun isShowXhnHao() = is_media == 1 && media != null

    fun onXhnHaoClicked() {
        val account = media ?: return
        VocServiceLoader.load(IXinHuNanHaoService::class.java)
            ?.openHomePage(account.id ?: "", account.account_name ?: "", account.avatar ?: "")
    }

    fun isShowClassName() = channel_name.isNotEmpty()

    fun getCommentCount(): String = if (commentNum.isNullOrEmpty()) "0" else commentNum!!
}
