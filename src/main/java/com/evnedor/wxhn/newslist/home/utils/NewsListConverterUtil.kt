/*
 * Turns news items into card models chosen by each item's style string. toViewModels converts a
 * whole page and then links neighbouring 热文 cards into timelines. The helpers build navigation
 * routers, copy the fields every card shares and build the footer. topicOf calls toViewModel again
 * for nested news, so conversion is recursive. No state is kept between calls; each call only
 * builds and fills new models.
 */
package com.evnedor.wxhn.newslist.home.utils

import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.commonview.editorview.EditorViewModel
import cn.com.elrotor.mobile.common.commonview.editorview.recyclerview.EditorBannerItemViewModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.db.tables.News_list
import com.evnedor.wxhn.newslist.home.views.aibroadcast.AiBroadcastComposableModel
import com.evnedor.wxhn.newslist.home.views.duanshipin.DuanShiPinViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuan.JingXuanViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuansmall.JingXuanSmallViewModel
import com.evnedor.wxhn.newslist.home.views.jingxuanvertical.JingXuanVerticalViewModel
import com.evnedor.wxhn.newslist.home.views.laping.JinRiLaPingComposableModel
import com.evnedor.wxhn.newslist.home.views.laping.JinRiLaPingItemModel
import com.evnedor.wxhn.newslist.home.views.banner.BannerViewModel
import com.evnedor.wxhn.newslist.home.views.cutdowntimer.CutdownTimerComposableModel
import com.evnedor.wxhn.newslist.home.views.defaultmodule.DefaultModuleComposableModel
import com.evnedor.wxhn.newslist.home.views.listcard.ListcardItemViewModel
import com.evnedor.wxhn.newslist.home.views.listcard.ListcardViewModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel
import com.evnedor.wxhn.newslist.home.views.pictureview.PictureViewModel
import com.evnedor.wxhn.newslist.home.views.rewen.ReWenViewModel
import com.evnedor.wxhn.newslist.home.views.service.ServiceComposableModel
import com.evnedor.wxhn.newslist.home.views.theme.ThemeContentViewModel
import com.evnedor.wxhn.newslist.home.views.toppic.TopPicViewModel
import com.evnedor.wxhn.newslist.home.views.tuji.TujiViewModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteComposableModel
import com.evnedor.wxhn.newslist.home.views.vote.VoteInfo
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTextViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic
import com.evnedor.wxhn.newslist.home.views.zhuanti.dantuhenghua.ZhuantiSinglePictureHorizontalScrollViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.duotuhenghua.ZhuantiMultiplePictureHorizontalScrollViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.kuaisuzhuanti.ZhuantiQuickViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangdatu.ZhuantiArticalBigPicViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian.ZhuantiArticalCardViewModel
import com.evnedor.wxhn.newslist.home.views.zhuantibigpicture.ZhuantiBigPicViewModel
import com.evnedor.wxhn.newslist.home.views.zhuantitimeline.ZhuantiTimeLineViewModel

/**
 * 新闻列表接口的数据转为各类卡片的 model
 */
object NewsListConverterUtil {
    /**
     * The IsAtlas value that routerOf treats as live. Any other value, null included, opens a
     * normal detail page.
     */
    private const val TYPE_LIVE = 10

    /**
     * A null list gives an empty list. Marking runs only after every item is converted, because
     * each 热文 card needs both neighbours.
     */
    @JvmStatic
    fun toViewModels(list: List<News_list>?): List<BaseComposableModel> = list?.map { toViewModel(it) }?.also { markReWenTimeline(it) } ?: emptyList()

    // 相连的热文组成一条时间轴，标出其第一条和最后一条
    private fun markReWenTimeline(models: List<BaseComposableModel>) {
        // Example: for [normal, rewen, rewen, banner, rewen], index 1 is first but not last, index
        // 2 is last, and index 4 is both. getOrNull returns null at either end, which counts as a
        // non-热文 neighbour. Models nested by topicOf go through toViewModel alone and are never
        // marked.
        models.forEachIndexed { index, model ->
            if (model is ReWenViewModel) {
                model.isFirst = models.getOrNull(index - 1) !is ReWenViewModel
                model.isLast = models.getOrNull(index + 1) !is ReWenViewModel
            }
        }
    }

    /**
     * 按 style 选择卡片：没有 style 的为普通新闻，本版本不认识的 style 提示升级
     */
    @JvmStatic
    fun toViewModel(news: News_list): BaseComposableModel = when (news.style) {
        "aibroadcast" -> toAiBroadcastViewModel(news)
        "theme" -> ThemeContentViewModel().apply {
            // The card and its nested news open differently: the card uses a ZHUANTI router, while
            // each nested news gets a detail router from routerOf. Null comments or nested lists
            // become empty lists.
            title = news.title
            router = zhuantiRouter(news)
            imageUrl = news.pic
            comments = news.comments?.map { ThemeContentViewModel.Comment(it) } ?: emptyList()
            newsCount = news.count
            newsList = news.newsList?.map { ThemeContentViewModel.News(it.title, it.pic, routerOf(it)) } ?: emptyList()
        }
        "toppic" -> TopPicViewModel().apply { imageUrl = news.pic }
        "tuji" -> TujiViewModel().apply {
            // IsPic equal to 2 puts the large image first. pics supplies the large image and then
            // the top and bottom small images in order; with only two pics, the bottom image is
            // null.
            setNews(news, routerOf(news))
            isLargeImageFirst = news.IsPic == 2
            largeImageUrl = news.pics?.getOrNull(0)
            smallImageUrlTop = news.pics?.getOrNull(1)
            smallImageUrlBottom = news.pics?.getOrNull(2)
            commonBottomViewModel = bottomOf(news)
        }
        "xinhunanhao" -> XinHuNanHaoRecommendViewModel().apply {
            // Url becomes the more link, and null accounts become an empty recommendation list.
            title = news.title
            moreLink = news.Url
            recommendList = news.accounts ?: emptyList()
        }
        "zhuantibigpicture" -> ZhuantiBigPicViewModel().apply {
            // Shares its shape with zhuantitimeline: a ZHUANTI router, the cover picture and a
            // topic built from the nested news.
            setNews(news, zhuantiRouter(news))
            picture_url = news.pic
            topic = topicOf(news)
        }
        "zhuantitimeline" -> ZhuantiTimeLineViewModel().apply {
            setNews(news, zhuantiRouter(news))
            picture_url = news.pic
            topic = topicOf(news)
        }
        "duotuhenghua" -> ZhuantiMultiplePictureHorizontalScrollViewModel().apply {
            // This style sets no picture and keeps PublishTime as the raw string, unlike topicOf,
            // which parses it.
            setNews(news, zhuantiRouter(news))
            publish_time = news.PublishTime
            topic = topicOf(news)
        }
        "wenzhangdatu" -> ZhuantiArticalBigPicViewModel().apply {
            // The picture gets its own Router from picLink and picTitle, so tapping it opens a
            // different page from the card itself.
            setNews(news, zhuantiRouter(news))
            picture_url = news.pic
            picture_title = news.picTitle
            pictureRouter = Router().apply {
                url = news.picLink
                title = news.picTitle
            }
            topic = topicOf(news)
        }
        "dantuhenghua" -> ZhuantiSinglePictureHorizontalScrollViewModel().apply {
            // The collection id, title and url are copied unchanged for the card's collection
            // link.
            setNews(news, zhuantiRouter(news))
            collection_id = news.collection_id
            collection_title = news.collection_title
            collection_url = news.collection_url
            publish_time = news.PublishTime
            topic = topicOf(news)
        }
        "wenzhangkapian" -> ZhuantiArticalCardViewModel(news.collection_count?.let { ZhuantiArticalCardViewModel.Collection(it) }).apply {
            // The constructor gets a Collection only when collection_count is not null; otherwise
            // it gets null.
            setNews(news, zhuantiRouter(news))
            collection_id = news.collection_id
            topic = topicOf(news)
        }
        "kuaisuzhuanti" -> ZhuantiQuickViewModel().apply {
            // The only fields are the shared ones and the topic.
            setNews(news, zhuantiRouter(news))
            topic = topicOf(news)
        }
        "duanshipin" -> DuanShiPinViewModel().apply {
            // Each nested news becomes a Witness with its own detail router. The nested video
            // field is stored as its duration.
            id = news.newsID
            title = news.title
            moreUrl = news.Url
            witnesses = news.newsList?.map {
                Witness().apply {
                    setNews(it, routerOf(it))
                    picture = it.pic
                    show_video_title = it.show_video_title
                    duration = it.video
                }
            } ?: emptyList()
        }
        "jingxuan" -> JingXuanViewModel().apply {
            // Besides the collection fields, items are normal-news models paired with their
            // picture and title, built by jingXuanItemsOf.
            setNews(news, routerOf(news))
            url = news.Url
            collection_id = news.collection_id
            collection_title = news.collection_title
            collection_url = news.collection_url
            items = jingXuanItemsOf(news)
        }
        "jingxuansmall" -> JingXuanSmallViewModel().apply {
            // Nested news become normal news cards through toNewsNormalViewModel, so they carry
            // the same routers and footers as list items.
            setNews(news, routerOf(news))
            isAutoScroll = news.isAutoScroll
            moreUrl = news.Url
            collection_id = news.collection_id
            collection_title = news.collection_title
            collection_url = news.collection_url
            itemList = news.newsList?.map { toNewsNormalViewModel(it) } ?: emptyList()
        }
        "jingxuanvertical" -> JingXuanVerticalViewModel(0, news.Url, jingXuanItemsOf(news)).apply {
            // Url and the jingXuan items go to the constructor, while the collection fields are
            // set afterwards, as for jingxuan.
            setNews(news, routerOf(news))
            collection_id = news.collection_id
            collection_title = news.collection_title
            collection_url = news.collection_url
        }
        "laping" -> JinRiLaPingComposableModel().apply { items = news.newsList?.map { laPingItemOf(it) } ?: emptyList() }
        "lapingitem" -> laPingItemOf(news)
        "maineditorrecommend" -> EditorViewModel().apply {
            // Each nested news becomes a banner item with a detail router, and its pic is stored
            // as ypic.
            bannerList = news.newsList?.map {
                EditorBannerItemViewModel().apply {
                    setNews(it, routerOf(it))
                    ypic = it.pic
                }
            } ?: emptyList()
        }
        "banner" -> BannerViewModel().apply {
            // Null ads give an empty banner. IsAtlas goes to type, and link and title are copied.
            items = news.ads ?: emptyList()
            type = news.IsAtlas
            link = news.link
            title = news.title
        }
        "cutdowntimer" -> CutdownTimerComposableModel().apply {
            // The title is hidden when it is null or empty; endTime is passed as the end time.
            router = routerOf(news)
            showTitle = !news.title.isNullOrEmpty()
            title = news.title
            imageUrl = news.pic
            end_time = news.endTime
        }
        "listcard" -> ListcardViewModel().apply {
            // tag is written through titleState.value, with null becoming an empty string. Each
            // nested news becomes a title and router pair, again with null titles becoming empty
            // strings.
            type = news.IsAtlas
            imageUrl = news.pic
            titleState.value = news.tag ?: ""
            cityTitle = news.title
            cityName = news.cityName
            items = news.newsList?.map { ListcardItemViewModel(it.title ?: "", routerOf(it)) } ?: emptyList()
        }
        "picture" -> PictureViewModel().apply {
            // Only a router and an image.
            router = routerOf(news)
            imageUrl = news.pic
        }
        "rewen" -> ReWenViewModel(toNewsNormalViewModel(news).apply { pushtime = news.PublishTime })
        "service" -> ServiceComposableModel().apply {
            // onEachIndexed writes each item's position into its index and returns the same list,
            // so three services get 0, 1 and 2. A null list gives none.
            title = news.title
            serviceItems = news.services?.onEachIndexed { index, item -> item.index = index } ?: emptyList()
        }
        "vote" -> toVoteViewModel(news)
        "video" -> toVideoViewModel(news)
        // A missing or empty style gives a plain news card. Any other style not matched above,
        // including a misspelled one, falls to the default module.
        null, "" -> toNewsNormalViewModel(news)
        else -> DefaultModuleComposableModel()
    }

    /**
     * Shared by 热文, 辣评 and the 精选 cards. composeTitle uses an empty string when title is null, and
     * IsPic equal to 2 puts the picture on the left.
     */
    @JvmStatic
    fun toNewsNormalViewModel(news: News_list) = NewsNormalViewModel().apply {
        title = news.title
        composeTitle = AnnotatedString(news.title ?: "")
        newsId = news.newsID
        classId = news.ClassID
        router = routerOf(news)
        picUrl = news.pic
        isPictureLeft = news.IsPic == 2
        duration = news.video
        type = news.IsAtlas
        liveStatus = news.livestatus
        zhuantiId = news.zt
        commonBottomViewModel = bottomOf(news)
    }

    // 新闻详情（直播）页
    @JvmStatic
    fun routerOf(news: News_list) = Router().apply {
        // Example: IsAtlas 10 gives LIVE_BROADCAST; any other value, including null, gives
        // DETAIL_NEWS.
        url = news.Url
        title = news.title
        newsId = news.newsID
        newsType = if (news.IsAtlas == TYPE_LIVE) NewsType.LIVE_BROADCAST else NewsType.DETAIL_NEWS
    }

    // 专题页，专题 id 为 newsID
    private fun zhuantiRouter(news: News_list) = Router().apply {
        // Always ZHUANTI, whatever IsAtlas holds.
        url = news.Url
        title = news.title
        newsId = news.newsID
        newsType = NewsType.ZHUANTI
    }

    private fun bottomOf(news: News_list) = CommonBottomViewModel().apply {
        // The footer title is the first non-null of account name, source and publish time; with no
        // account but source X, it shows X. accountRouter stays null without an accountUrl.
        title = news.accountName ?: news.from ?: news.PublishTime
        accountName = news.accountName
        avatarUrl = news.avatar
        accountRouter = news.accountUrl?.let { url -> Router().apply { this.url = url } }
        source = news.from
        publishTime = news.PublishTime
        commentCount = news.commentCount
        tag = news.tag
    }

    /**
     * Fills the fields every BaseViewModel card shares. The router goes through this.router
     * because the parameter has the same name.
     */
    private fun BaseViewModel.setNews(news: News_list, router: Router) {
        title = news.title
        composeTitle = AnnotatedString(news.title ?: "")
        newsId = news.newsID
        classId = news.ClassID
        this.router = router
    }

    // 专题中的新闻，时间轴按顺序标出第一条和最后一条；PublishTime 为秒数
    private fun topicOf(news: News_list) = ZhuantiTopic().apply {
        // Example: with three nested news, index 0 is first and index 2 is last; a single item is
        // both, and an empty or null list gives no news. A PublishTime that is missing or not
        // numeric becomes 0. viewModel comes from a recursive toViewModel and is null when the
        // result is not a BaseViewModel.
        val list = news.newsList ?: emptyList()
        this.news = list.mapIndexed { index, item ->
            ZhuantiTextViewModel().apply {
                setNews(item, routerOf(item))
                picture_url = item.pic
                class_name = item.ClassCn ?: ""
                publish_time = item.PublishTime?.toLongOrNull() ?: 0
                isFirstModel = index == 0
                isLastModel = index == list.size - 1
                viewModel = toViewModel(item) as? BaseViewModel
            }
        }
        count = news.count
    }

    @JvmStatic
    fun toAiBroadcastViewModel(news: News_list) = AiBroadcastComposableModel().apply {
        // updateCount is a holder written through value, with null becoming an empty string; a
        // null hotNews becomes an empty list.
        hostImage = news.hostImage
        morningNews = news.morningNews
        eveningNews = news.eveningNews
        hotNews = news.hotNews ?: emptyList()
        updateCount.value = news.updateCount ?: ""
    }

    // 精选卡片中的新闻
    private fun jingXuanItemsOf(news: News_list) =
        news.newsList?.map { JingXuanViewModel.JingXuanItemViewModel(toNewsNormalViewModel(it), it.pic, it.title) } ?: emptyList()

    // 一条辣评，所评新闻为这条的新闻
    private fun laPingItemOf(news: News_list) = JinRiLaPingItemModel().apply {
        // viewModel is built from the same news, so the comment's card opens that news item.
        userId = news.userId
        avatar = news.avatar
        nickname = news.nickname
        content = news.content
        spicyLevel = news.spicyLevel
        newsId = news.newsID
        viewModel = toNewsNormalViewModel(news)
    }

    @JvmStatic
    fun toVoteViewModel(news: News_list) = VoteComposableModel().apply {
        // A missing vote falls back to a default VoteInfo, so every vote field takes that object's
        // defaults. router.classId can only be set after setNews has stored the router. Comments
        // target the news id with ClassID as the type, and the share title falls back to the news
        // title.
        val vote = news.vote ?: VoteInfo()
        setNews(news, routerOf(news))
        router.classId = news.ClassID
        voteId = vote.voteId ?: ""
        summary = vote.summary
        voteType = vote.type
        chooseType = vote.chooseType
        showType = vote.showType
        startTime = vote.startTime
        endTime = vote.endTime
        sourceRouter = vote.source
        likeFlag = vote.likeFlag
        likeCount = vote.likeCount
        commentFlag = vote.commentFlag
        commentCount = vote.commentCount
        commentTargetId = news.newsID
        commentTargetType = news.ClassID
        shareTitle = vote.shareTitle ?: news.title
        // Every item gets the same total: counts 3, 5 and 2 give each item 10 alongside its own
        // count.
        val total = vote.options.sumOf { it.count }
        voteItems = vote.options.map { VoteComposableModel.VoteItem(it.id ?: "", it.voteId ?: "", it.title, it.count, total) }
    }

    // 视频新闻，classId 为空时用新闻的栏目
    @JvmStatic
    fun toVideoViewModel(news: News_list, classId: String? = null) = VideoViewModel().apply {
        // A live router stays live, and anything else becomes DETAIL_VIDEO. The classId argument
        // overrides the news column, the avatar becomes the icon, and a non-null account name
        // replaces the router title.
        setNews(news, routerOf(news).apply {
            if (newsType != NewsType.LIVE_BROADCAST) newsType = NewsType.DETAIL_VIDEO
            this.classId = classId ?: news.ClassID
            iconUrl = news.avatar
            news.accountName?.let { title = it }
        })
        news_id = news.newsID ?: ""
        // ClassID uses the override and falls back to an empty string, while channel_id always
        // keeps the news item's own ClassID.
        ClassID = classId ?: news.ClassID ?: ""
        IsAtlas = news.IsAtlas
        benType = news.benType
        pic = news.pic
        url = news.Url
        publish_time = news.PublishTime
        channel_name = news.ClassCn ?: ""
        channel_id = news.ClassID
        commentNum = news.commentCount
        // Missing video data becomes an empty VideoPackage, and the live package always wraps
        // livestatus.
        videoPackage = news.videoPackage ?: VideoViewModel.VideoPackage()
        livePackage = VideoViewModel.LivePackage(news.livestatus)
        // is_media and media are set only when an account name exists; otherwise they keep
        // VideoViewModel's defaults.
        if (news.accountName != null) {
            is_media = 1
            media = VideoViewModel.Media(account_name = news.accountName, avatar = news.avatar)
        }
    }
}
