/*
 * Hosts a full-size VideoView for one ad and passes it to the shared BannerVideoPlayerV2.
 * initPlayer plays the ad's miniUrl, and detaching from the window releases playback.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import android.content.Context
import android.widget.FrameLayout
import cn.com.elrotor.mobile.common.db.tables.News_ad
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2
import xyz.doikki.videoplayer.player.VideoView

/**
 * 轮播图的小视频：dkplayer 的 VideoView 铺满，移出窗口时停止播放
 */
class BannerVideoAndroidView(context: Context, private val newsAd: News_ad) : FrameLayout(context) {
    private val videoView = VideoView(context)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun initPlayer() {
        BannerVideoPlayerV2.instance.play(videoView, newsAd.miniUrl)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The player ignores this call if another view has since taken over playback.
        BannerVideoPlayerV2.instance.release(videoView)
    }
}
