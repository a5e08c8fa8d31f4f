/*
 * Plain holder for one comment: the avatar, user name, text and time, all starting as null.
 */
package cn.com.elrotor.mobile.common.basicdata.comment

/**
 * 湘问的一条评论
 */
class XiangWenCommentViewModel {
    // 头像地址，为空时显示默认头像
    var userHead: String? = null
    var userName: String? = null
    var content: String? = null
    var time: String? = null
}
