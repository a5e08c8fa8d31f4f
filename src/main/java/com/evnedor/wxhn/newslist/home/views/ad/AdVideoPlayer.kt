/*
 * Keeps one shared player that plays one ad video at a time. play releases any earlier MediaPlayer
 * and creates a new one. It attaches the new player to the SurfaceView's holder, either at once or
 * when the surface is created, then prepares it asynchronously. playerState is a Compose int
 * state: it moves to PREPARING, then PLAYING once prepared, then PLAYBACK_COMPLETED, or to ERROR,
 * and release puts it back to IDLE.
 */
package com.evnedor.wxhn.newslist.home.views.ad

import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * 广告视频播放器，同一时间只播放一个视频；画面在视图的 Surface 就绪后显示
 */
class AdVideoPlayer private constructor() {
    // 播放状态，取值见 STATE_*
    val playerState: MutableIntState = mutableIntStateOf(STATE_IDLE)

    // 正在播放的视频地址
    var currentUrl: String? = null
        private set

    private var mediaPlayer: MediaPlayer? = null

    fun play(view: SurfaceView, url: String?) {
        release()
        currentUrl = url
        val player = MediaPlayer()
        mediaPlayer = player
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                // The identity check means a callback left on a holder by an earlier play cannot
                // touch a player that has since been replaced or released.
                if (mediaPlayer === player) player.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                if (mediaPlayer === player) player.setDisplay(null)
            }
        })
        if (view.holder.surface?.isValid == true) {
            // Covers a surface that is already valid when play is called; otherwise surfaceCreated
            // supplies the display later.
            player.setDisplay(view.holder)
        }
        player.setOnPreparedListener {
            it.start()
            playerState.intValue = STATE_PLAYING
        }
        player.setOnCompletionListener { playerState.intValue = STATE_PLAYBACK_COMPLETED }
        player.setOnErrorListener { _, _, _ ->
            playerState.intValue = STATE_ERROR
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            true
        }
        try {
            player.setDataSource(url)
            player.prepareAsync()
            playerState.intValue = STATE_PREPARING
        } catch (e: Exception) {
            // If setDataSource or prepareAsync throws, the state goes to ERROR and stays there
            // until the next play or release.
            playerState.intValue = STATE_ERROR
        }
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        currentUrl = null
        playerState.intValue = STATE_IDLE
    }

    companion object {
        const val STATE_ERROR = -1
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_PLAYING = 3
        const val STATE_PLAYBACK_COMPLETED = 5

        private val instance = AdVideoPlayer()

        @JvmStatic
        fun getInstance() = instance
    }
}
