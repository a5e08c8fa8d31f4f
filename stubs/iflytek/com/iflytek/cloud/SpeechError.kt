// Stand-in for the iFlytek MSC speech SDK: a synthesis error.
package com.iflytek.cloud

class SpeechError(val errorCode: Int, val errorDescription: String?) : Exception(errorDescription)
