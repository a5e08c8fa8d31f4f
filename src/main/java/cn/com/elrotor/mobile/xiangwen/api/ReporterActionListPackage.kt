/*
 * Response body for a reporter action list page; each ReporterAction gives its identity, text,
 * detail address, images, source and time, all nullable.
 */
package cn.com.elrotor.mobile.xiangwen.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class ReporterActionListPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<ReporterAction>? = null
    }

    class ReporterAction {
        var id: String? = null
        var type: String? = null
        var title: String? = null
        var content: String? = null
        var url: String? = null
        var images: List<String>? = null

        // 底部左侧的来源和右侧的时间
        var source: String? = null
        var time: String? = null
    }
}
