/*
 * Implementations receive the whole tapped EmojiEntry.
 */
package cn.com.elrotor.mobile.common.views

import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiEntry

// 在表情面板选了一个表情
interface EmojiCallBack {
    fun onEmojiClick(emoji: EmojiEntry)
}
