/*
 * Pages are built on demand as seven-column GridLayouts of square ImageViews. Tapping an emoji
 * cell passes its entry to emojiCallBack. Tapping a gif cell passes its pic and gif addresses to
 * gifClickCallBack, with missing ones sent as empty strings.
 */
package cn.com.elrotor.mobile.common.views.emojicomment.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.views.EmojiCallBack
import cn.com.elrotor.mobile.common.views.GifClickCallBack
import cn.com.elrotor.mobile.common.views.emojicomment.EmojiConfigInstance
import cn.com.elrotor.mobile.emojilibrary.emojiutils.EmojiConversionUtilsV2

/**
 * 表情面板的页：有表情时第一页为表情，其后每组动图一页
 */
class EmojiPagerAdapter(
    private val context: Context,
    private val gifClickCallBack: GifClickCallBack,
    private val emojiCallBack: EmojiCallBack
) : PagerAdapter() {
    /**
     * Both values are read from EmojiConfigInstance once, at construction. A configuration loaded
     * later doesn't change this adapter, and a missing one gives zero pages.
     */
    private val hasEmoji = EmojiConfigInstance.emojiConfig?.data?.has_emoji == 1
    private val animoji = EmojiConfigInstance.emojiConfig?.data?.animoji ?: emptyList()

    /**
     * Example: emoji enabled plus 3 animoji groups give 4 pages.
     */
    override fun getCount() = (if (hasEmoji) 1 else 0) + animoji.size

    /**
     * instantiateItem returns the grid itself as the key, so an identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val grid = GridLayout(context).apply { columnCount = COLUMNS }
        if (hasEmoji && position == 0) {
            EmojiConversionUtilsV2.emojiList.forEach { entry ->
                grid.addView(cell(entry.text).apply {
                    setImageResource(entry.code)
                    setOnClickListener { emojiCallBack.onEmojiClick(entry) }
                })
            }
        } else {
            // Shifts past the emoji page: with emoji enabled, position 2 reads animoji[1].
            animoji[position - if (hasEmoji) 1 else 0].list.forEach { gif ->
                grid.addView(cell(gif.pic).apply {
                    CommonTools.loadImage(context, gif.pic, this)
                    setOnClickListener { gifClickCallBack.onGifClick(gif.pic ?: "", gif.gif ?: "") }
                })
            }
        }
        container.addView(grid)
        return grid
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key is the grid view, so it can be removed directly.
        container.removeView(obj as View)
    }

    private fun cell(description: String?): ImageView {
        val density = context.resources.displayMetrics.density
        // 44 dp at density 3 is 132 px, with 22 px of padding on each side.
        val size = (CELL_DP * density).toInt()
        return ImageView(context).apply {
            contentDescription = description
            setPadding(size / 6, size / 6, size / 6, size / 6)
            layoutParams = GridLayout.LayoutParams().apply {
                width = size
                height = size
            }
        }
    }

    companion object {
        private const val COLUMNS = 7
        private const val CELL_DP = 44
    }
}
