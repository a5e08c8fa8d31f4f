/*
 * Response body for a complaint list page. data holds the list, and each Complaint carries its
 * text, review status, detail address, media, place, time and reply details.
 */
package cn.com.elrotor.mobile.xiangwen.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class ComplaintListPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<Complaint>? = null
    }

    class Complaint {
        var id: String? = null
        var type: Int = 0
        var title: String? = null
        var content: String? = null

        // 审核状态："0" 审核中
        var status: String? = null
        var url: String? = null
        /**
         * Only the first three images are used when cards are built from this list.
         */
        var images: List<String>? = null
        var videoImage: String? = null
        var location: String? = null
        var time: String? = null

        // 回复：有回复时显示回复者的标签（渐变色 tagColors）和名称
        var hasResponse: Boolean = false
        var responderTag: String? = null
        var responderName: String? = null
        var tagColors: List<String>? = null
    }
}
