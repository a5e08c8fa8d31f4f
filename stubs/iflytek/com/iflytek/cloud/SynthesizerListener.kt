// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), which no registry serves here: the
// callbacks of a synthesis that the app and the stand-in SpeechSynthesizer use.
package com.iflytek.cloud

interface SynthesizerListener {
    fun onSpeakBegin()

    fun onSpeakPaused()

    fun onSpeakResumed()

    // error 为 null 表示正常读完
    fun onCompleted(error: SpeechError?)
}
