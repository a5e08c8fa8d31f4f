/*
 * One static in-memory field shared by every caller; nothing here saves it.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo

/**
 * 登录用户的积分，未取得时为 -1
 */
object UserPointsInfo {
    @JvmStatic
    var points: Int = -1
}
