/*
 * Plain holder for server app info; the switches are Int flags and the urls are nullable.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

/**
 * 服务器下发的应用信息：用户成长（签到、积分）与推广的开关，1 为打开
 */
class AppInfo {
    var userGrowthSwitch: Int = 0
    var isPoints: Int = 0
    var pointsUrl: String? = null
    var isPromote: Int = 0
    var promoteUrl: String? = null
}
