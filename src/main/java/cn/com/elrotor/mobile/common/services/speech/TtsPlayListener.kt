package cn.com.elrotor.mobile.common.services.speech

/**
 * 朗读状态回调
 */
interface TtsPlayListener {
    // 已暂停
    fun onPaused()

    // 已开始
    fun onStarted()

    // 已停止
    fun onStopped()

    // 已继续
    fun onResumed()
}
