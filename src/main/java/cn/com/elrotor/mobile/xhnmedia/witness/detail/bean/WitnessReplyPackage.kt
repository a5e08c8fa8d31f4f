/*
 * Holds a page of replies in data.data, next to the comment they answer in origial, both using the
 * comment type.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.bean

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 一条评论（origial）的一页回复
 */
class WitnessReplyPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var origial: WitnessCommentPackage.CommentDataBean? = null
        var data: List<WitnessCommentPackage.CommentDataBean> = emptyList()
    }
}
