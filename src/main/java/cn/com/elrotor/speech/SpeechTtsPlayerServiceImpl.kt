/*
 * Speaks text with a lazily created SpeechSynthesizer. setText stores the text and the caller's
 * SynthesizerListener; play wraps that listener so begin, pause and resume also reach the
 * TtsPlayListener. Pause, resume and stop act directly on the synthesizer, so play needs setText
 * first.
 */
package cn.com.elrotor.speech

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.services.speech.TtsPlayListener
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener

/**
 * 语音朗读：讯飞语音合成朗读文字，开始、暂停、继续、停止告诉 TtsPlayListener
 */
class SpeechTtsPlayerServiceImpl : ISpeechTtsPlayerService {
    private val synthesizer by lazy { SpeechSynthesizer.createSynthesizer(ComposeBaseApplication.context, null) }
    private var text = ""
    private var synthesizerListener: SynthesizerListener? = null
    private var playListener: TtsPlayListener? = null

    override fun setText(text: String, listener: SynthesizerListener) {
        this.text = text
        synthesizerListener = listener
    }

    override fun setPlayListener(listener: TtsPlayListener) {
        playListener = listener
    }

    override fun setVoice(voice: String) {
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, voice)
    }

    override fun play() {
        // If setText was never called there is no listener, and play returns without speaking.
        val listener = synthesizerListener ?: return
        // Delegation passes every other callback, such as completion, straight to the caller's
        // listener. The three overrides notify the TtsPlayListener first and then the caller's
        // listener.
        synthesizer.startSpeaking(text, object : SynthesizerListener by listener {
            override fun onSpeakBegin() {
                playListener?.onStarted()
                listener.onSpeakBegin()
            }

            override fun onSpeakPaused() {
                playListener?.onPaused()
                listener.onSpeakPaused()
            }

            override fun onSpeakResumed() {
                playListener?.onResumed()
                listener.onSpeakResumed()
            }
        })
    }

    override fun pause() {
        synthesizer.pauseSpeaking()
    }

    override fun stop() {
        synthesizer.stopSpeaking()
        // The stop report is sent from here, not from the synthesizer callbacks.
        playListener?.onStopped()
    }

    override fun resume() {
        synthesizer.resumeSpeaking()
    }
}
