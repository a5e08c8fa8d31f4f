/*
 * Draws the XiangWen home banner as a horizontal pager of cropped, rounded images, one page per
 * banner item. A tap routes that image's url through IntentUtil.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.banner

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage

/**
 * 轮播图：左右翻页，点击打开该图的地址；没有图片时不显示
 */
@Composable
fun XiangwenBannerComposable(model: XiangwenBannerViewModel) {
    // The early return skips the pager entirely for an empty list, so no zero-page pager is ever
    // built.
    if (model.items.isEmpty()) return
    val context = LocalContext.current
    // The page count is read through a lambda, so the pager follows the current size of items;
    // with three items, pages 0 to 2 show items 0 to 2.
    val pagerState = rememberPagerState(pageCount = { model.items.size })
    HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth().padding(horizontal = xDp(13), vertical = xDp(8))) { page ->
        val item = model.items[page]
        // clip comes before clickable, so the tap area and its ripple stay inside the rounded
        // corners; only the url goes to the Router, with no title.
        VocAsyncImage(
            model = item.image,
            contentDescription = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(80))
                .clip(RoundedCornerShape(xDp(4)))
                .clickable { IntentUtil.startActivityByRouter(context, Router().apply { url = item.url }) },
            contentScale = ContentScale.Crop,
            showPlaceholder = true
        )
    }
}
