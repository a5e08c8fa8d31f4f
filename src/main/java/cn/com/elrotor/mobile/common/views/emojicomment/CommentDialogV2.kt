/*
 * The draft lives in memory only, is shared by every panel, and stays null until first set.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

/**
 * 评论面板：关闭时未发送的文字留作草稿，下次打开时放回输入框
 */
object CommentDialogV2 {
    private var draft: String? = null

    @JvmStatic
    fun setDraft(text: String) {
        draft = text
    }

    @JvmStatic
    fun getDraft(): String? = draft
}
