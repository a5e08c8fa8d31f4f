/*
 * The setters supply the text, listener and voice. Play, pause, resume and stop control playback,
 * and state changes are reported to a TtsPlayListener.
 */
package cn.com.elrotor.mobile.common.services.speech

import com.iflytek.cloud.SynthesizerListener

/**
 * 语音朗读
 */
interface ISpeechTtsPlayerService {
    // 设置要朗读的文字与合成回调
    fun setText(text: String, listener: SynthesizerListener)

    // 设置朗读状态回调
    fun setPlayListener(listener: TtsPlayListener)

    // 设置发音人
    fun setVoice(voice: String)

    fun play()

    fun pause()

    fun stop()

    // 继续朗读
    fun resume()
}
