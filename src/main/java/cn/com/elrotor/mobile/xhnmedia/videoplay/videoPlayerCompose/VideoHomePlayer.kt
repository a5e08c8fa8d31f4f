/*
 * A single shared DKPlayer VideoView plays the current page of the recommendation pager. Call
 * order matters: setCurrent records the page's container and video, and startPlay then reuses or
 * creates the view, moves it into that container and plays the video's url. Speed, full screen and
 * the dragging flag live on the singleton and carry across pages. State changes are written into
 * the video's videoPlayState, which the page composables read.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/**
 * 视听推荐页的播放器（DKPlayer 的 VideoView，全页共用一个）：翻到的当前页用 setCurrent 交出容器与视频，
 * startPlay 把播放器放进容器并播放；播放状态写入视频的 videoPlayState，进度按 0..1000 计
 */
class VideoHomePlayer private constructor() {
    /**
     * Created on the first startPlay and reused for every later page. It is null until then, so
     * pause, seek and full screen do nothing before it exists.
     */
    private var videoView: VideoView? = null
    private var container: ViewGroup? = null
    private var item: VideoViewModel? = null
    private var speed = 1f
    private var dragging = false
    /**
     * A Compose state backing isFullScreen, so composables recompose when setFullScreen changes
     * it.
     */
    private val fullScreen = mutableStateOf(false)

    val isFullScreen: State<Boolean> = fullScreen

    // 当前页换了：停下上一条视频
    fun setCurrent(container: ViewGroup, item: VideoViewModel) {
        // A repeat call for the same container and item returns early, so an AndroidView update
        // that reruns does not release a playing video.
        if (this.container === container && this.item === item) return
        videoView?.release()
        this.container = container
        this.item = item
    }

    fun startPlay() {
        // startPlay does nothing until setCurrent has supplied both a container and an item.
        val container = container ?: return
        val item = item ?: return
        val view = videoView ?: VideoView(container.context).also { videoView = it }
        // Releasing the reused view first stops the previous stream before the new url is set.
        view.release()
        // A view can have only one parent, so it is detached from the old page's container before
        // being added to the new one. It is not moved when it already sits in the right container.
        if (view.parent !== container) {
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        view.setOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                item.videoPackage.videoPlayState.value = playState
                // The stored speed is applied each time playback enters the playing state, so a
                // speed chosen before start takes effect once the video plays.
                if (playState == BaseVideoView.STATE_PLAYING) applySpeed()
            }
        })
        view.setUrl(item.videoPackage.video.url)
        view.start()
    }

    fun pause() {
        videoView?.pause()
    }

    fun setSpeed(speed: Float) {
        this.speed = speed
        applySpeed()
    }

    // 与播放器当前倍速不同时才设置
    private fun applySpeed() {
        val view = videoView ?: return
        if (view.speed != speed) view.setSpeed(speed)
    }

    fun enterFullScreen() = setFullScreen(true)

    fun setFullScreen(full: Boolean) {
        val view = videoView ?: return
        if (full) view.startFullScreen() else view.stopFullScreen()
        // The flag is updated only when a view exists, because the early return above skips this
        // line otherwise.
        fullScreen.value = full
    }

    // 拖动进度时不再同步播放进度，直到 seekTo
    fun onProgressDragging() {
        dragging = true
    }

    fun isProgressDragging() = dragging

    // 跳到 progress（0..1000）处接着播放
    fun seekTo(progress: Int) {
        dragging = false
        val view = videoView ?: return
        // With a duration of 60000, a progress of 250 seeks to 15000. Out-of-range values are
        // clamped first, so 1200 seeks to the end.
        view.seekTo(view.duration * progress.coerceIn(0, 1000) / 1000)
        // A paused player is resumed after the seek; any other state is left as it is.
        if (view.currentPlayState == BaseVideoView.STATE_PAUSED) view.resume()
    }

    fun getProgress(): Float {
        val duration = videoView?.duration ?: 0L
        // With a position of 15000 and a duration of 60000, this returns 250f. A missing view or a
        // non-positive duration returns 0f.
        return if (duration > 0) videoView!!.currentPosition * 1000f / duration else 0f
    }

    companion object {
        /**
         * The lazy delegate creates the one shared instance on first access; every getInstance
         * call returns that same instance.
         */
        private val player by lazy { VideoHomePlayer() }

        @JvmStatic
        fun getInstance(): VideoHomePlayer = player
    }
}
