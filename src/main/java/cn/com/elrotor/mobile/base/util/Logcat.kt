package cn.com.elrotor.mobile.base.util

import android.util.Log

/**
 * 日志
 */
object Logcat {
    private const val TAG = "Logcat"

    @JvmStatic
    fun I(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun D(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
