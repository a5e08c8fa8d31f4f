/*
 * The detail call's response parsed into a nullable id, title and content.
 */
package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 问政详情
 */
class WZDetailBean : VocBaseResponse() {
    var data: Detail? = null

    class Detail {
        var id: String? = null
        var title: String? = null
        var content: String? = null
    }
}
