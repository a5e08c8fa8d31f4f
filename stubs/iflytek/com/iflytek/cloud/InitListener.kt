// Stand-in for the iFlytek MSC speech SDK: told when a synthesizer is ready (code 0).
package com.iflytek.cloud

fun interface InitListener {
    fun onInit(code: Int)
}
