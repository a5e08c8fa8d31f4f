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

    override fun d(text: String, listener: SynthesizerListener) {
        this.text = text
        synthesizerListener = listener
    }

    override fun c(listener: TtsPlayListener) {
        playListener = listener
    }

    override fun b(voice: String) {
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, voice)
    }

    override fun play() {
        val listener = synthesizerListener ?: return
        synthesizer.startSpeaking(text, object : SynthesizerListener by listener {
            override fun onSpeakBegin() {
                playListener?.b()
                listener.onSpeakBegin()
            }

            override fun onSpeakPaused() {
                playListener?.a()
                listener.onSpeakPaused()
            }

            override fun onSpeakResumed() {
                playListener?.d()
                listener.onSpeakResumed()
            }
        })
    }

    override fun pause() {
        synthesizer.pauseSpeaking()
    }

    override fun stop() {
        synthesizer.stopSpeaking()
        playListener?.c()
    }

    override fun a() {
        synthesizer.resumeSpeaking()
    }
}
