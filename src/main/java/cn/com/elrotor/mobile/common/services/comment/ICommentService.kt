/*
 * Declares the comment panel entry; the show callback is optional and defaults to null.
 */
package cn.com.elrotor.mobile.common.services.comment

import android.content.Context

/**
 * 评论面板：为 targetId、targetType 的内容写评论
 */
interface ICommentService {
    fun showComment(context: Context, targetId: String?, targetType: String?, callBack: CommentShowCallBack? = null)
}
