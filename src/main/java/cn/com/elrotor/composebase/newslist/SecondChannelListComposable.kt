/*
 * Draws the caller's pager content full-size, then a tab row over its top with one pill per
 * category name, highlighted for the pager's current page. On first composition it moves the pager
 * to initialIndex, and tapping a tab jumps straight to that page without animation. Both the
 * highlight and the jumps read and write pagerState, so the tabs and the pages stay in step
 * whichever one the user moves.
 */
package cn.com.elrotor.composebase.newslist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.utils.tablayout.XhnTab
import cn.com.elrotor.composebase.utils.tablayout.XhnTabRow
import kotlinx.coroutines.launch

/**
 * 二级栏目：顶部 45 高的标签栏（盖在内容上方），点击切换 pagerState 的页面；content 为各标签的列表
 */
@Composable
fun SecondChannelListComposable(
    initialIndex: Int,
    categoryList: List<String>,
    pagerState: PagerState,
    content: @Composable () -> Unit
) {
    // This scope is tied to the composition and serves tab clicks, because scrollToPage suspends.
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so it runs once; a later change to initialIndex does not move the pager.
    LaunchedEffect(Unit) {
        if (initialIndex != pagerState.currentPage) pagerState.scrollToPage(initialIndex)
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // Content is drawn first, so the tab row drawn after it in the Box covers the content's
        // top 45 units.
        content()
        XhnTabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth().height(xDp(45)),
            backgroundColor = Color.White,
            edgePadding = xDp(6)
        ) {
            // Tab index i selects pager page i, so categoryList must list the pages in order.
            categoryList.forEachIndexed { index, name ->
                val selected = pagerState.currentPage == index
                XhnTab(selected = selected, onClick = { scope.launch { pagerState.scrollToPage(index) } }) {
                    // Two padding passes: the outer 4 spaces the pills apart, and the inner 10 by
                    // 4 pads the text inside the coloured background applied between them.
                    Text(
                        text = name,
                        modifier = Modifier
                            .padding(horizontal = xDp(4))
                            .background(if (selected) Color(0xFFFDECEA) else Color(0xFFF5F5F5))
                            .padding(horizontal = xDp(10), vertical = xDp(4)),
                        color = if (selected) Color(0xFFE93324) else Color(0xFF666666),
                        fontSize = sp(13),
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
