/*
 * Wraps the player view for one VideoViewModel. The init block copies every play-state change into
 * videoPackage.videoPlayState, so composables can react to it. load sets the URL from the model
 * and hands this view to the shared VideoPlayer. Detaching from the window releases it from that
 * player again. The mobile-network warning appears only for non-local sources on mobile data when
 * the shared player's playOnMobileNetwork flag is off.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.annotation.SuppressLint
import android.content.Context
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.util.PlayerUtils

/**
 * 列表中的视频播放器，播放状态写入 viewModel.videoPackage.videoPlayState
 */
@SuppressLint("ViewConstructor")
class VideoAndroidView(context: Context, private val viewModel: VideoViewModel) : VideoView(context) {
    init {
        addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                viewModel.videoPackage.videoPlayState.value = playState
            }
        })
    }

    fun load() {
        setUrl(viewModel.videoPackage.video.url)
        VideoPlayer.getInstance().play(this)
    }

    // 用移动网络时先停在流量提示，点"继续播放"后播放
    override fun showNetWarning() = !isLocalDataSource &&
        PlayerUtils.getNetworkType(context) == PlayerUtils.NETWORK_MOBILE && !VideoPlayer.getInstance().playOnMobileNetwork

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VideoPlayer.getInstance().release(this)
    }
}
