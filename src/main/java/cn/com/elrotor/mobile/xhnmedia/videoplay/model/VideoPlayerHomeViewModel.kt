/*
 * Uses VideoPlayerHomeModel as the paging model, starts the first load on creation, exposes the
 * loaded videos, and forwards loadNextPage to loadMore.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.model

import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 推荐视频的翻页：创建后加载第一页，翻到倒数第二条时加载下一页
 */
class VideoPlayerHomeViewModel : MvvmBaseComposableModel<VideoViewModel>(null) {
    val videoList: List<VideoViewModel> get() = items

    init {
        loadIfNeeded()
    }

    override fun createModel(): MvvmBaseModel<*, *> = VideoPlayerHomeModel(this)

    fun loadNextPage() = loadMore()
}
