/*
 * Model for one entry of the news list response. Most fields apply only to particular card styles,
 * and nested newsList entries reuse this same class for topic cards. getRouter builds a fresh
 * Router through NewsListConverterUtil on each call, and getFavItemType turns the three picture
 * flags into a layout code for the favourites list.
 */
package cn.com.elrotor.mobile.common.db.tables

import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil
import com.evnedor.wxhn.newslist.home.views.service.ServiceItem
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteInfo
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel

/**
 * 新闻列表接口中的一条新闻
 */
class News_list {
    // 卡片样式，见 NewsListConverterUtil.toViewModel；为空时是普通新闻
    var style: String? = null
    var newsID: String? = null
    /**
     * Capitalised names such as ClassID and Url are kept as they stand, because field names must
     * match the response keys.
     */
    var ClassID: String? = null

    // 栏目名称
    var ClassCn: String? = null

    // 所属专题 id
    var zt: String? = null
    var title: String? = null
    var Url: String? = null

    // 类型：10 为直播
    var IsAtlas: Int = 0

    // 图片位置：1 在右，2 在左
    var IsPic: Int = 1
    var pic: String? = null
    /**
     * Kept as a string as received; nothing here parses it.
     */
    var PublishTime: String? = null

    // 来源
    var from: String? = null

    // 视频时长，如 03:25
    var video: String? = null

    // 直播状态：1 预告、2 直播中、3 回顾、4 慢直播
    var livestatus: String? = null
    /**
     * A string, so counts are shown as they arrive.
     */
    var commentCount: String? = null

    // 号主
    var accountName: String? = null
    var avatar: String? = null
    var accountUrl: String? = null
    var tag: String? = null

    // AI 播报卡片：主持人图片，早安、晚安、24h热闻的条目，24h热闻的更新条数
    var hostImage: String? = null
    /**
     * The broadcast lists are nullable and stay null when absent, so readers must guard each one.
     */
    var morningNews: List<AiBroadcastViewModel>? = null
    var eveningNews: List<AiBroadcastViewModel>? = null
    var hotNews: List<AiBroadcastViewModel>? = null
    /**
     * Kept as a string, not a number.
     */
    var updateCount: String? = null
    // 图集的图片：大图、上方小图、下方小图
    var pics: List<String>? = null

    // 专题卡片中的新闻
    var newsList: List<News_list>? = null

    // 专题的文章数
    var count: Int = 0

    // 专题视图滚动显示的评论
    var comments: List<String>? = null

    // 所属视频合集及其文章数
    var collection_id: String? = null
    var collection_title: String? = null
    var collection_url: String? = null
    /**
     * Nullable, unlike count, so a missing collection count stays null instead of becoming 0.
     */
    var collection_count: Int? = null

    // 专题大图上的文字与点击大图打开的地址
    var picTitle: String? = null
    /**
     * Paired with picTitle; both stay null for cards without a big image.
     */
    var picLink: String? = null

    // 推荐的新湖南号
    var accounts: List<XinHuNanHaoRecommendItemViewModel>? = null

    // 短视频显示标题（"1"）
    var show_video_title: String? = null

    // 精选小图卡片自动滚动
    var isAutoScroll: Boolean = false

    // 辣评：评论者 id、昵称、评论内容与辣度；所评新闻为这条的 newsID、title、Url
    var userId: String? = null
    var nickname: String? = null
    var content: String? = null
    /**
     * Nullable, so a missing level can be told apart from 0.
     */
    var spicyLevel: Int? = null
    // 轮播图卡片的各页；link 为 "1" 时显示"更多"
    var ads: List<News_ad>? = null
    /**
     * A string flag, not a Boolean.
     */
    var link: String? = null

    // 倒计时卡片的结束时间（秒级时间戳）
    var endTime: Long? = null

    // 市州精选卡片的城市
    var cityName: String? = null

    // 服务信息卡片的各项服务
    var services: List<ServiceItem>? = null

    // 点击打开的页面
    fun getRouter(): Router = NewsListConverterUtil.routerOf(this)

    // 投票卡片的投票
    var vote: VoteInfo? = null

    // 视频：封面、地址与时长，直播间地址；benType 为 1 时在列表中播放，其余为短视频卡片
    var videoPackage: VideoViewModel.VideoPackage? = null
    /**
     * Defaults to 0, the value for a short-video card rather than in-list playback.
     */
    var benType: Int = 0

    // 收藏用：标记、是否大图及大图
    var flag: String? = null
    /**
     * Read by getFavItemType together with IsAtlas and IsPic.
     */
    var IsBigPic: Int = 0
    var BigPic: String? = null

    companion object {
        // 收藏列表中的样式：3 图集、2 大图、1 有图、0 无图
        @JvmStatic
        fun getFavItemType(IsAtlas: Int, IsBigPic: Int, IsPic: Int): Int = when {
            // Checks run in order: atlas beats big picture, which beats any picture. For example,
            // IsAtlas 0, IsBigPic 1 and IsPic 1 give 2, and all zeros give 0.
            IsAtlas == 1 -> 3
            IsBigPic == 1 -> 2
            // Any non-zero IsPic counts as having a picture, including the default 1 and 2 for a
            // left image.
            IsPic != 0 -> 1
            else -> 0
        }
    }
}
