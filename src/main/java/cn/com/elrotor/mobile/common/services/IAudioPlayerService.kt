/*
 * Contract for the audio player of AiBroadcastViewModel items: play one item or a list from an
 * index, transport controls, state queries, and tag and playlist-type labels. getIsPlaying exposes
 * writable Compose state, while getPlayerShowState may return null.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * AI 播报的音频播放器：播放状态 0 停止、1 播放、2 暂停
 */
interface IAudioPlayerService {
    fun playSingle(context: Context?, data: AiBroadcastViewModel)

    // 从 index 开始播放列表
    fun playList(context: Context?, dataList: List<AiBroadcastViewModel>, index: Int)

    fun pause()

    fun resume()

    fun next()

    fun previous()

    // 关闭播放器（悬浮窗一起关闭）
    fun close()

    fun stop()

    fun showPlayingTips()

    /**
     * Returns 0 for stopped, 1 for playing or 2 for paused, as listed in the interface comment.
     */
    fun getPlayState(): Int

    fun getCurrentModel(): AiBroadcastViewModel?

    fun getPlaylistSize(): Int

    /**
     * Returns a non-null String, so implementations need a value even when nothing is loaded.
     */
    fun getCurrentId(): String

    fun setTag(tag: String)

    fun getTag(): String

    // 播放列表的类型（所在页面的标题）
    fun setPlaylistType(type: String)

    fun getPlaylistType(): String

    // 播放器悬浮窗是否显示
    fun getIsPlaying(): MutableState<Boolean>

    fun getPlayerShowState(): State<Boolean>?
}
