package cn.com.elrotor.speech.mp3player

/**
 * mp3 播放状态回调
 */
interface MediaPlayStateListener {
    // 开始或继续播放
    fun start()

    fun pause()

    fun stop()

    // 播放完
    fun onCompletion()
}
