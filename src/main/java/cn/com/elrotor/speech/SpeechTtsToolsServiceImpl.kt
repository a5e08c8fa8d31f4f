/*
 * Answers every speaker query with one fixed voice. getSpeakerInfo returns a display name and
 * VOICE, and selectSpeaker reports VOICE with a null second value.
 */
package cn.com.elrotor.speech

import android.content.Context
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService

/**
 * 语音播报工具的替身：语音合成引擎不在本工程中，只有一位播报员，选择时即选定它
 */
class SpeechTtsToolsServiceImpl : ISpeechTtsToolsService {
    override fun getSpeakerInfo(context: Context): Array<String> = arrayOf("$SPEAKER_NAME—普通话女声", VOICE)

    override fun selectSpeaker(callback: (String, String?) -> Unit) {
        callback(VOICE, null)
    }

    // 唯一的播报员总是就绪
    override fun checkTtsReady(callback: (String, String?) -> Unit) = true

    companion object {
        private const val SPEAKER_NAME = "标准女声"
        private const val VOICE = "female"
    }
}
