/*
 * Singleton event recorder. Each onEvent writes the event to the log and appends it to an
 * in-memory list capped at MAX_EVENTS, dropping the oldest entry. The list is locked on itself,
 * and getRecentEvents returns a copy, so callers can read it while new events arrive.
 */
package cn.com.elrotor.mobile.wxhn.statistical

import android.util.Log
import android.util.Pair

/**
 * 统计埋点。统计平台的 SDK 不在本工程中，事件写入日志并保留最近的记录
 */
class Monitor private constructor() {
    private val recentEvents = ArrayList<kotlin.Pair<String, Map<String, String?>>>()

    fun onEvent(eventId: String) {
        onEvent(eventId, HashMap())
    }

    fun onEvent(eventId: String, params: Map<String, String?>) {
        Log.i(TAG, "$eventId $params")
        synchronized(recentEvents) {
            recentEvents.add(eventId to params)
            // With 100 entries held, the 101st add triggers one removal, which keeps the size at
            // 100.
            if (recentEvents.size > MAX_EVENTS) {
                recentEvents.removeAt(0)
            }
        }
    }

    /**
     * 最近记录的事件，按时间顺序
     */
    fun getRecentEvents(): List<kotlin.Pair<String, Map<String, String?>>> =
        synchronized(recentEvents) { ArrayList(recentEvents) }

    companion object {
        private const val TAG = "Monitor"
        private const val MAX_EVENTS = 100
        private val instance = Monitor()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun buildParams(vararg params: Pair<String, String?>): Map<String, String?> {
            val map = HashMap<String, String?>()
            // Takes android.util.Pair, unlike the kotlin.Pair entries stored above. A later pair
            // with a repeated key overwrites the earlier one.
            params.forEach { map[it.first] = it.second }
            return map
        }
    }
}
