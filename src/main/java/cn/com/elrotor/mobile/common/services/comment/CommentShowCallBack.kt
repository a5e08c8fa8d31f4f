/*
 * Callers implement both methods to follow the comment panel's visibility.
 */
package cn.com.elrotor.mobile.common.services.comment

/**
 * 评论面板显示与关闭时的回调
 */
abstract class CommentShowCallBack {
    abstract fun show()

    abstract fun dismiss()
}
