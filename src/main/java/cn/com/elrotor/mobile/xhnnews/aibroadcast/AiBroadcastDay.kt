package cn.com.elrotor.mobile.xhnnews.aibroadcast

/**
 * 按天分组的播报：timestamp 为当天的毫秒时间戳，date 为 yyyy-MM-dd，label 为当天的说明
 */
class AiBroadcastDay<T> {
    var timestamp: Long? = null
    var date: String? = null
    var label: String? = null
    var list: List<T>? = null
}
