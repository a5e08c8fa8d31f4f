/*
 * Holds one page of comments, nested as data.list.data. Fields default to empty values, so a
 * missing list reads as empty and a missing upvote count reads as "0".
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.bean

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 目击者的一页评论
 */
class WitnessCommentPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: CommentList? = null
    }

    class CommentList {
        var data: List<CommentDataBean> = emptyList()
    }

    // 一条评论或回复；addTime 为秒级时间戳，replyList 为显示在其下的回复
    class CommentDataBean {
        var id: String = ""
        var userName: String = ""
        var avatar: String? = null
        var content: String? = null
        var addTime: String = ""
        var upvote: String = "0"
        /**
         * Uses the same type as a comment, so a reply can carry its own replies.
         */
        var replyList: List<CommentDataBean>? = null
    }
}
