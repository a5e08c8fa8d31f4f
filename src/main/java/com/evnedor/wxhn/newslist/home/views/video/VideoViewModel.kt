/*
 * Models one video news item and the live UI state around it. Data fields are plain vars. Fields
 * marked @Transient are Compose state, which the list and the player update and composables
 * observe, and the marker keeps them out of any serialization that honours it. shoucangStatus
 * starts false and reflects the local favourites table only after checkShoucang runs. The helper
 * methods derive display choices from the raw fields: whether the video is live, whether to show
 * the account header and the class name, and what comment count to show.
 */
package com.evnedor.wxhn.newslist.home.views.video

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import xyz.doikki.videoplayer.player.VideoView

/**
 * 视频新闻
 */
class VideoViewModel : BaseViewModel() {
    /**
     * Never null: a new VideoPackage with a default Video is created up front, so
     * videoPackage.video.url can be read without null checks, although url itself may still be
     * null.
     */
    var videoPackage: VideoPackage = VideoPackage()

    class VideoPackage {
        var video: Video = Video()
        var cover: String? = null

        // 直播间地址
        var liveUrl: String? = null

        // 播放器的状态（VideoView.STATE_*），列表中播放时更新
        @Transient
        val videoPlayState = mutableStateOf(VideoView.STATE_IDLE)
    }

    class Video {
        // 时长（秒）
        var duration: Int = 0
        var url: String? = null

        // 画面宽高
        var width: Int = 0
        var height: Int = 0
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
    var icon_like: String = ""
    var icon_liked: String = ""
    var newsListString: String = ""
    var livePackage: LivePackage? = null
    var publish_time: String? = null
    var channel_name: String = ""
    var channel_id: String? = null
    var ClassIcon: String? = null
    var commentNum: String? = null

    // "1" 时只播放，不打开新闻
    var not_jump_news: String? = null

    // "1" 时可点赞、可评论
    var can_support: String? = null
    var can_comment: String? = null
    var zanCount: String = ""

    /**
     * Starts false; checkShoucang sets it from the local table, and composables observing it
     * recompose.
     */
    @Transient
    val shoucangStatus = mutableStateOf(false)

    // 所在页面是否在前台、列表是否在滑动、是否为可见比例最大的视频及其可见比例，由所在的列表或翻页设置
    @Transient
    val composableStatus = mutableStateOf(ComposableStatus.ON_RESUMED)
    @Transient
    val listScrollStatus = mutableStateOf(ListScrollStatus.STOPPED)
    @Transient
    val isFirstMaxVisibleItemOfThisType = mutableStateOf(false)
    @Transient
    val visibleRatio = mutableFloatStateOf(0f)

    // 刷新后将被移除
    var willRemoveAfterRefreshed = false

    /**
     * Returns the same state object as listScrollStatus, typed as read-only for callers.
     */
    fun isListScrollInProgress(): State<ListScrollStatus> = listScrollStatus

    // 从本地收藏表读取收藏状态
    fun checkShoucang() {
        // Returns the lookup result directly and overwrites the state. Call it again to pick up a
        // change made after the last check.
        shoucangStatus.value = ShoucangUtil.isShoucang(news_id)
    }

    @Transient
    val commonBottomViewModel: CommonBottomViewModel? = CommonBottomViewModel()

    /**
     * Either signal marks a live video: IsAtlas equal to 10, or the inherited router's newsType
     * being LIVE_BROADCAST.
     */
    fun isLiveVideo() = IsAtlas == 10 || router.newsType == NewsType.LIVE_BROADCAST

    // 号的视频显示号的头像与名称
    fun isShowXhnHao() = is_media == 1 && media != null

    /**
     * Does nothing when media is null. Otherwise it loads the account service by interface and
     * opens the account's home page, passing empty strings for a missing id, name or avatar. If
     * the loader returns null, the safe call skips the call.
     */
    fun onXhnHaoClicked() {
        val account = media ?: return
        VocServiceLoader.load(IXinHuNanHaoService::class.java)
            ?.openHomePage(account.id ?: "", account.account_name ?: "", account.avatar ?: "")
    }

    /**
     * An empty channel_name, which is also the default, hides the class name.
     */
    fun isShowClassName() = channel_name.isNotEmpty()

    /**
     * A null or empty commentNum shows as "0". The !! runs only after that check has found a
     * non-empty value.
     */
    fun getCommentCount(): String = if (commentNum.isNullOrEmpty()) "0" else commentNum!!
}
