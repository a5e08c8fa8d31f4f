package com.evnedor.wxhn.newslist.home.utils

import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.db.tables.News_list
import com.evnedor.wxhn.newslist.home.views.aibroadcast.AiBroadcastComposableModel
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNormalViewModel

/**
 * 新闻列表接口的数据转为各类卡片的 model
 */
object NewsListConverterUtil {
    private const val TYPE_LIVE = 10

    @JvmStatic
    fun toViewModels(list: List<News_list>?): List<BaseComposableModel> = list?.map { toViewModel(it) } ?: emptyList()

    /**
     * 按 style 选择卡片，未知的 style 为普通新闻
     */
    @JvmStatic
    fun toViewModel(news: News_list): BaseComposableModel = when (news.style) {
        "aibroadcast" -> toAiBroadcastViewModel(news)
        else -> toNewsNormalViewModel(news)
    }

    @JvmStatic
    fun toNewsNormalViewModel(news: News_list) = NewsNormalViewModel().apply {
        title = news.title
        composeTitle = AnnotatedString(news.title ?: "")
        newsId = news.newsID
        classId = news.ClassID
        router = Router().apply {
            url = news.Url
            title = news.title
            newsId = news.newsID
            newsType = if (news.IsAtlas == TYPE_LIVE) NewsType.LIVE_BROADCAST else NewsType.DETAIL_NEWS
        }
        picUrl = news.pic
        isPictureLeft = news.IsPic == 2
        duration = news.video
        type = news.IsAtlas
        liveStatus = news.livestatus
        zhuantiId = news.zt
        commonBottomViewModel = CommonBottomViewModel().apply {
            title = news.accountName ?: news.from ?: news.PublishTime
            accountName = news.accountName
            avatarUrl = news.avatar
            accountRouter = news.accountUrl?.let { url -> Router().apply { this.url = url } }
            source = news.from
            publishTime = news.PublishTime
            commentCount = news.commentCount
            tag = news.tag
        }
    }

    @JvmStatic
    fun toAiBroadcastViewModel(news: News_list) = AiBroadcastComposableModel().apply {
        hostImage = news.hostImage
        morningNews = news.morningNews
        eveningNews = news.eveningNews
        hotNews = news.hotNews ?: emptyList()
        updateCount.value = news.updateCount ?: ""
    }
}
