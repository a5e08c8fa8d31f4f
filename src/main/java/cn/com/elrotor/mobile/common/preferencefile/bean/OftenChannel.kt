/*
 * Plain channel record that getOftenChannels reads back from a JSON array in preferences.
 */
package cn.com.elrotor.mobile.common.preferencefile.bean

/**
 * 常去频道，保存在偏好设置中
 */
class OftenChannel {
    var id: String? = null
    var channelName: String? = null
    var listStyleId: String? = null
    var columnUrl: String? = null
}
