/*
 * One page of the witness response: data.list holds the items; a null at either level reaches
 * WitnessListModel as an empty page, and every Item field is a nullable string.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 目击者列表的一页
 */
class WitnessListPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<Item>? = null
    }

    class Item {
        var id: String? = null
        var title: String? = null
        var picture: String? = null
        var is_top: String? = null
        var is_jing: String? = null
        var username: String? = null
        var upvote: String? = null
    }
}
