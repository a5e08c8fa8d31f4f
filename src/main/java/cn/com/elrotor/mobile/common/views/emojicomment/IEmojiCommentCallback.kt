/*
 * CommentServiceImpl implements this to post comments and to forward dismissal.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

/**
 * 评论面板的结果：发送的文字与动图地址，面板关闭
 */
interface IEmojiCommentCallback {
    fun dismiss()

    fun onSubmit(text: String, gifUrl: String)
}
