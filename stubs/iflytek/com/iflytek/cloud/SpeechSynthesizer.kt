// Stand-in for the iFlytek MSC speech SDK: a synthesizer with no speech engine. It reports the
// start at once and the completion after the time the text would take to read (MILLIS_PER_CHAR a
// character), on the main thread; pausing keeps the time left.
package com.iflytek.cloud

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

class SpeechSynthesizer private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val parameters = HashMap<String, String?>()
    private var listener: SynthesizerListener? = null
    private var remaining = 0L
    private var startedAt = 0L
    private var paused = false
    private val complete = Runnable {
        val l = listener
        listener = null
        l?.onCompleted(null)
    }

    fun setParameter(key: String, value: String?): Boolean {
        parameters[key] = value
        return true
    }

    fun startSpeaking(text: String, listener: SynthesizerListener): Int {
        stopSpeaking()
        this.listener = listener
        remaining = text.length * MILLIS_PER_CHAR
        listener.onSpeakBegin()
        schedule()
        return 0
    }

    fun pauseSpeaking() {
        val l = listener ?: return
        if (paused) return
        paused = true
        handler.removeCallbacks(complete)
        remaining -= SystemClock.uptimeMillis() - startedAt
        l.onSpeakPaused()
    }

    fun resumeSpeaking() {
        val l = listener ?: return
        if (!paused) return
        paused = false
        l.onSpeakResumed()
        schedule()
    }

    fun stopSpeaking() {
        handler.removeCallbacks(complete)
        listener = null
        paused = false
    }

    private fun schedule() {
        startedAt = SystemClock.uptimeMillis()
        handler.postDelayed(complete, remaining.coerceAtLeast(0))
    }

    companion object {
        const val MILLIS_PER_CHAR = 250L
        private var instance: SpeechSynthesizer? = null

        @JvmStatic
        fun createSynthesizer(context: Context?, listener: InitListener?): SpeechSynthesizer {
            val synthesizer = instance ?: SpeechSynthesizer().also { instance = it }
            listener?.onInit(0)
            return synthesizer
        }
    }
}
