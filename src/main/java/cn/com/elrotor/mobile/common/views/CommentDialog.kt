package cn.com.elrotor.mobile.common.views

/**
 * 评论输入的检查
 */
object CommentDialog {
    // 输入法的表情（一个代理对）不能输入，表情只能从表情面板选
    @JvmStatic
    fun isAllowedText(text: String): Boolean =
        !(text.length == 2 && Character.isSurrogatePair(text[0], text[1]))
}
