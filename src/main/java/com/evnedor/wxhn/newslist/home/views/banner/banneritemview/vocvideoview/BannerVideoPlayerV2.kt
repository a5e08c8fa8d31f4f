/*
 * Lets one VideoView play at a time. play releases the previous view, then sets the url, mutes,
 * attaches the listener and starts. release detaches the listener, releases the view and resets
 * playbackState to STATE_IDLE.
 */
package com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 轮播图小视频的播放器，同一时间只播放一个；playbackState 为 dkplayer 的播放状态（3 为播放中）
 */
class BannerVideoPlayerV2 private constructor() {
    val playbackState: MutableState<Int> = mutableStateOf(BaseVideoView.STATE_IDLE)

    private var videoView: VideoView? = null

    /**
     * One listener instance is shared, so removeOnStateChangeListener detaches exactly what play
     * added.
     */
    private val listener = object : BaseVideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            playbackState.value = playState
        }
    }

    // 静音播放 url，先停下正在播放的
    fun play(view: VideoView, url: String?) {
        videoView?.let { release(it) }
        videoView = view
        view.setUrl(url)
        view.setMute(true)
        view.addOnStateChangeListener(listener)
        view.start()
    }

    // 停下 view 的播放（view 不是正在播放的时不处理）
    fun release(view: VideoView) {
        // A stale view released after another view took over cannot stop the new playback.
        if (view !== videoView) return
        view.removeOnStateChangeListener(listener)
        view.release()
        videoView = null
        playbackState.value = BaseVideoView.STATE_IDLE
    }

    companion object {
        @JvmStatic
        val instance = BannerVideoPlayerV2()
    }
}
