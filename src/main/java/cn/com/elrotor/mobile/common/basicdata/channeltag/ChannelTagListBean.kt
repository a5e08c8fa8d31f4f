/*
 * Response body for the second-level tags of each channel. Data holds one ChannelTags per
 * channelId, and each entry's list holds that channel's Clas tags; a Clas name defaults to an
 * empty string, not null.
 */
package cn.com.elrotor.mobile.common.basicdata.channeltag

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 各栏目的二级标签
 */
class ChannelTagListBean : VocBaseResponse() {
    var data: List<ChannelTags>? = null

    class ChannelTags {
        var channelId: String? = null
        var list: List<Clas>? = null
    }

    // 一个二级标签
    class Clas {
        var name: String = ""
        var id: String? = null
        var columnUrl: String? = null
        var flag: String? = null
        var sortOrder: String? = null
    }
}
