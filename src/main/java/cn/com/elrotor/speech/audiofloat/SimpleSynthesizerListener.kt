/*
 * All four callbacks are empty. The class is open, not abstract, so it also works as a plain no-op
 * listener.
 */
package cn.com.elrotor.speech.audiofloat

import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

/**
 * 合成回调的空实现，子类只覆盖需要的回调
 */
open class SimpleSynthesizerListener : SynthesizerListener {
    override fun onSpeakBegin() {
    }

    override fun onSpeakPaused() {
    }

    override fun onSpeakResumed() {
    }

    override fun onCompleted(error: SpeechError?) {
    }
}
