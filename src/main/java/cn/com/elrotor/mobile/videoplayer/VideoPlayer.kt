/*
 * Process-wide singleton that tracks the one VideoView currently playing. play releases the
 * previous view before starting a new one, and it applies the isQuiet setting to every view it
 * starts. pause, resume and switchQuiet act on the most recently played view until release clears
 * it.
 */
package cn.com.elrotor.mobile.videoplayer

import androidx.compose.runtime.mutableStateOf
import xyz.doikki.videoplayer.player.VideoView

/**
 * 列表中的视频播放：同一时间只播放一个视频
 */
class VideoPlayer private constructor() {
    private var videoView: VideoView? = null

    // 静音
    val isQuiet = mutableStateOf(false)

    // 用户已同意用移动网络播放
    var playOnMobileNetwork = false
        private set

    // 播放 view 中的视频，停下之前播放的
    fun play(view: VideoView) {
        // This is an identity check, so replaying the same view does not release it first.
        if (videoView !== view) videoView?.release()
        videoView = view
        view.isMute = isQuiet.value
        view.start()
    }

    // 静音与有声切换，正在播放的视频跟着切换
    fun switchQuiet() {
        isQuiet.value = !isQuiet.value
        videoView?.isMute = isQuiet.value
    }

    fun pause() {
        videoView?.pause()
    }

    // 继续播放暂停的视频；停在移动网络提示时，允许用流量播放
    fun resume() {
        val view = videoView ?: return
        if (view.currentPlayState == VideoView.STATE_START_ABORT) {
            playOnMobileNetwork = true
            view.start()
        } else {
            view.resume()
        }
    }

    // view 离开页面时停止播放
    fun release(view: VideoView) {
        if (videoView === view) videoView = null
        view.release()
    }

    companion object {
        private val instance = VideoPlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}
