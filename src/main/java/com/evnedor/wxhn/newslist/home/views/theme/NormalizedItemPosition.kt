/*
 * Maps an item's offset in the lazy list layout to a value centred on zero, using only the visible
 * items.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import androidx.compose.foundation.lazy.LazyListLayoutInfo

/**
 * 第 key 项的中心相对列表中心的位置：在中心为 0，在两端约为 ±1；不可见时为 0
 */
fun LazyListLayoutInfo.normalizedItemPosition(key: Int): Float {
    val item = visibleItemsInfo.firstOrNull { it.index == key } ?: return 0f
    // center is the offset at which the item would sit centred. For example, a viewport 0..1000
    // and an item of size 200 give 400; offset 0 then yields -1, and offset 400 yields 0.
    val center = (viewportEndOffset + viewportStartOffset - item.size) / 2f
    // Avoids dividing by zero when the item exactly fills the viewport, for example viewport
    // 0..200 with an item of size 200.
    if (center == 0f) return 0f
    return (item.offset - center) / center
}
