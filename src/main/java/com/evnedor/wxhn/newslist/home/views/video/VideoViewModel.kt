package com.evnedor.wxhn.newslist.home.views.video

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.ShoucangUtil

/**
 * 视频新闻
 */
class VideoViewModel : BaseViewModel() {
    var videoPackage: VideoPackage = VideoPackage()

    class VideoPackage {
        var video: Video = Video()
        var cover: String? = null

        // 播放状态，同 DKPlayer 的 VideoView.STATE_*（0 未播放）
        val videoPlayState = mutableStateOf(0)
    }

    class Video {
        // 时长（秒）
        var duration: Int = 0

        // 播放地址、画面宽高
        var url: String? = null
        var width: Int = 0
        var height: Int = 0
    }

    // 直播：livestatus 见 VideoHomeLiveStatusComposable
    class LivePackage(var livestatus: String? = null)

    var livePackage: LivePackage? = null
    var news_id: String = ""
    var url: String? = null

    // 类型：10 为直播
    var IsAtlas: Int = 0
    var benType: Int = 0
    var pushtime: String? = null
    var channel_name: String? = null
    var channel_id: String? = null

    // "1" 时只播放，不打开新闻
    var not_jump_news: String? = null

    // 所属合集：is_video_topic 为 1 时显示合集名
    var is_video_topic: Int = 0
    var topic_title: String? = null

    // "1" 时可点赞、可评论
    var can_support: String? = null
    var can_comment: String? = null

    // 服务器给的收藏图标（已收藏、未收藏）
    var icon_like: String = ""
    var icon_liked: String = ""
    var zanCount: String = ""
    var commentNum: String? = null

    // 列表中这一条的原始数据（News_list 的 JSON），收藏时用
    var newsListString: String = ""
    val shoucangStatus = mutableStateOf(false)

    // 所在页面是否在前台、列表是否在滑动、是否为可见比例最大的视频及其可见比例，由所在的列表或翻页设置
    val composableStatus = mutableStateOf(ComposableStatus.ON_RESUMED)
    val listScrollStatus = mutableStateOf(ListScrollStatus.STOPPED)
    val isFirstMaxVisibleItemOfThisType = mutableStateOf(false)
    val visibleRatio = mutableFloatStateOf(0f)

    // 刷新后将被移除
    var willRemoveAfterRefreshed = false

    fun isListScrollInProgress(): State<ListScrollStatus> = listScrollStatus

    fun isLiveVideo(): Boolean = IsAtlas == 10 || router.newsType == NewsType.LIVE_BROADCAST

    // 从本地收藏表读取收藏状态
    fun checkShoucang() {
        shoucangStatus.value = ShoucangUtil.isShoucang(news_id)
    }

    fun getCommentCount(): String = if (commentNum.isNullOrEmpty()) "0" else commentNum!!
}
