/*
 * Turns emoji tags in text into inline pictures using ImageSpan. emojiList pairs each drawable
 * resource with its bracketed tag. parseEmojiText marks every occurrence of every tag in that
 * list. toSpannableString instead shows a whole string as a single emoji. Both methods build their
 * spans through imageSpan, which sizes each drawable to a 20dp square.
 */
package cn.com.elrotor.mobile.emojilibrary.emojiutils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import cn.com.elrotor.mobile.common.R

/**
 * 表情：文字中的 [名称] 显示为表情图片
 */
object EmojiConversionUtilsV2 {
    @JvmStatic
    val emojiList = listOf(
        EmojiEntry(R.drawable.emoji_smile, "[微笑]"),
        EmojiEntry(R.drawable.emoji_laugh, "[大笑]"),
        EmojiEntry(R.drawable.emoji_like, "[点赞]"),
        EmojiEntry(R.drawable.emoji_clap, "[鼓掌]"),
        EmojiEntry(R.drawable.emoji_heart, "[爱心]"),
        EmojiEntry(R.drawable.emoji_cry, "[流泪]")
    )

    // 一个表情的文字，显示为它的图片
    @JvmStatic
    fun toSpannableString(context: Context, code: Int, text: String?): CharSequence {
        val spannable = SpannableString(text ?: "")
        // The span covers the whole text, so all of its characters are drawn as one picture.
        spannable.setSpan(imageSpan(context, code), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // 文字中的每个表情显示为图片
    @JvmStatic
    fun parseEmojiText(context: Context, text: String?): CharSequence {
        val builder = SpannableStringBuilder(text ?: "")
        emojiList.forEach { entry ->
            val emoji = entry.text ?: return@forEach
            // The next search starts right after the current match, so every occurrence is found.
            // For example, "[微笑][微笑]" gets two spans, at 0..4 and 4..8.
            var start = builder.indexOf(emoji)
            while (start >= 0) {
                builder.setSpan(imageSpan(context, entry.code), start, start + emoji.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = builder.indexOf(emoji, start + emoji.length)
            }
        }
        return builder
    }

    private fun imageSpan(context: Context, code: Int): ImageSpan {
        // Converts 20dp to pixels and truncates the result; at density 2.75 this gives 55 px.
        val size = (20 * context.resources.displayMetrics.density).toInt()
        // ImageSpan draws the drawable within its bounds, so the bounds are set here. The !!
        // throws if the resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, code)!!.apply { setBounds(0, 0, size, size) }
        return ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM)
    }
}
