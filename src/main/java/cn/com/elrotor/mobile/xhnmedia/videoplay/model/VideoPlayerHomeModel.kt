/*
 * Requests the recommended videos one page at a time, using pageNumber and PAGE_SIZE. It builds a
 * VideoViewModel for each item and hands the list to the listener along with two flags: whether
 * the page was empty and whether it was full. Each VideoViewModel also gets a Router for
 * navigation, the video's cover and playback details, and a JSON copy of the raw item.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.model

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.api.MediaApi
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 推荐视频，按页加载；一页不满 PAGE_SIZE 条即为最后一页
 */
class VideoPlayerHomeModel(listener: IBaseModelListener<List<VideoViewModel?>?>) :
    MvvmBaseModel<VideoListPackage, List<VideoViewModel?>?>(listener, true) {

    override fun load() {
        ApixhncloudApi.getService(MediaApi::class.java)
            .getVideoList(pageNumber, PAGE_SIZE)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: VideoListPackage, isFromCache: Boolean) {
        val list = t.data?.list ?: emptyList()
        // A null data or list becomes an empty page. Ten items give a full page, so another is
        // expected; seven give false, which marks the last page.
        notifyResultToListener(list.map { toViewModel(it) }, list.isEmpty(), list.size >= PAGE_SIZE)
    }

    /**
     * Some fields fall back to an empty string when the response holds null: ClassID, news_id,
     * channel_name, icon_like, icon_liked and zanCount. The other copied fields keep null.
     */
    private fun toViewModel(item: VideoListPackage.Item) = VideoViewModel().apply {
        title = item.title
        newsId = item.newsID
        ClassID = item.ClassID ?: ""
        news_id = item.newsID ?: ""
        url = item.Url
        IsAtlas = item.IsAtlas
        // The router copies the url, title and id. Only its newsType depends on IsAtlas, so a
        // value of 10 navigates as a live broadcast.
        router = Router().also {
            it.url = item.Url
            it.title = item.title
            it.newsId = item.newsID
            it.newsType = if (item.IsAtlas == 10) NewsType.LIVE_BROADCAST else NewsType.DETAIL_VIDEO
        }
        videoPackage.cover = item.pic
        videoPackage.video.url = item.videoUrl
        videoPackage.video.duration = item.duration
        videoPackage.video.width = item.width
        videoPackage.video.height = item.height
        // livePackage is built only when livestatus is present; otherwise it is null.
        livePackage = item.livestatus?.let { VideoViewModel.LivePackage(it) }
        pushtime = item.PublishTime
        channel_name = item.channel_name ?: ""
        channel_id = item.channel_id
        not_jump_news = item.not_jump_news
        is_video_topic = item.is_video_topic
        topic_title = item.topic_title
        can_support = item.can_support
        can_comment = item.can_comment
        icon_like = item.icon_like ?: ""
        icon_liked = item.icon_liked ?: ""
        zanCount = item.zanCount ?: ""
        commentNum = item.commentCount
        // Serializes the untouched response item, so every field is included, even those not
        // copied above.
        newsListString = GsonUtils.toJson(item)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
