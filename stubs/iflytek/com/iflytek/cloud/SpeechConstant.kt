// Stand-in for the iFlytek MSC speech SDK: the parameter names the app sets.
package com.iflytek.cloud

object SpeechConstant {
    const val VOICE_NAME = "voice_name"
}
