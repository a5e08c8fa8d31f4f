package cn.com.elrotor.mobile.emojilibrary.emojiutils

/**
 * 一个表情：图片资源与它在文字中的写法，如 [微笑]
 */
class EmojiEntry(val code: Int, val text: String?)
