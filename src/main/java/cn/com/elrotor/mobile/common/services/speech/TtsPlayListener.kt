package cn.com.elrotor.mobile.common.services.speech

/**
 * 朗读状态回调
 */
interface TtsPlayListener {
    // 已暂停
    fun a()

    // 已开始
    fun b()

    // 已停止
    fun c()

    // 已继续
    fun d()
}
