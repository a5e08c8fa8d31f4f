/*
 * Response body carrying today's sign-in status as the integer data that TodaySign reads.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class TodaySignPackage : VocBaseResponse() {
    // 1 为今日已签到
    var data: Int = 0
}
