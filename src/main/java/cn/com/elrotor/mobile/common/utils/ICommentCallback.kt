/*
 * Only onComment must be implemented; dismiss defaults to doing nothing.
 */
package cn.com.elrotor.mobile.common.utils

/**
 * 评论输入完成的回调
 */
interface ICommentCallback {
    fun onComment(content: String)

    // 输入框关闭
    fun dismiss() {
    }
}
