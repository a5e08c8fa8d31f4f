/*
 * Declares speaker selection and readiness checks; the callbacks receive the voice name and an
 * optional description.
 */
package cn.com.elrotor.mobile.common.services.speech

import android.content.Context

interface ISpeechTtsToolsService {
    // 当前播报员：[0] 为 "名称—说明"，[1] 为发音人
    fun getSpeakerInfo(context: Context): Array<String>

    // 选择播报员，选定后回调（发音人，说明）
    fun selectSpeaker(callback: (String, String?) -> Unit)

    // 朗读是否就绪；未就绪时返回 false，就绪后回调（发音人，说明）
    fun checkTtsReady(callback: (String, String?) -> Unit): Boolean
}
