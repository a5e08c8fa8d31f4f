/*
 * A process-wide singleton that holds one MediaPlayer at a time. play releases any previous
 * player, prepares the url asynchronously and starts once prepared; pause and resume act only on a
 * prepared player. Errors and bad urls end in stop, which releases the player and reports. The
 * prepared flag belongs to the current player and is cleared on every release.
 */
package cn.com.elrotor.speech.mp3player

import android.media.MediaPlayer
import android.util.Log
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel

/**
 * 用 MediaPlayer 播放播报的 mp3Url，状态交给 MediaPlayStateListener；地址无法播放时报告停止
 */
class Mp3Player private constructor() {
    private var player: MediaPlayer? = null
    private var prepared = false
    private var listener: MediaPlayStateListener? = null

    // 设置状态回调
    fun setListener(listener: MediaPlayStateListener) {
        this.listener = listener
    }

    // 播放一条，之前的停止
    fun play(data: AiBroadcastViewModel) {
        release()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnPreparedListener {
            prepared = true
            it.start()
            listener?.start()
        }
        mediaPlayer.setOnCompletionListener { listener?.onCompletion() }
        mediaPlayer.setOnErrorListener { _, what, extra ->
            Log.w(TAG, "error $what $extra: ${data.mp3Url}")
            stop()
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            mediaPlayer.setDataSource(data.mp3Url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Log.w(TAG, "cannot play ${data.mp3Url}", e)
            stop()
        }
    }

    // 暂停
    fun pause() {
        val mediaPlayer = player ?: return
        // Before preparation finishes this does nothing, and playback still starts once prepared.
        if (prepared && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            listener?.pause()
        }
    }

    // 继续播放
    fun resume() {
        val mediaPlayer = player ?: return
        if (prepared && !mediaPlayer.isPlaying) {
            mediaPlayer.start()
            listener?.start()
        }
    }

    // 停止，没有在播放时不报告
    fun stop() {
        // Returns early when nothing is loaded, so a second stop reports nothing.
        if (player == null) return
        release()
        listener?.stop()
    }

    private fun release() {
        player?.release()
        player = null
        prepared = false
    }

    companion object {
        private const val TAG = "Mp3Player"
        private val player by lazy { Mp3Player() }

        @JvmStatic
        fun getInstance(): Mp3Player = player
    }
}
