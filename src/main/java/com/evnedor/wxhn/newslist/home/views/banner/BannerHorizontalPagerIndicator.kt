/*
 * Draws a row of small circles, one per banner, and highlights the circle that matches the pager's
 * current page.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.dimen.xDp

/**
 * 轮播图的圆点指示器：当前页（按 pageCount 取余）为白色，其余半透明
 */
@Composable
fun BannerHorizontalPagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
    indicatorWidth: Dp = xDp(4),
    indicatorSpacing: Dp = indicatorWidth
) {
    // Draws nothing for zero or negative counts and keeps the modulo below from dividing by zero.
    if (pageCount <= 0) return
    // Maps page indexes beyond pageCount back onto a dot; for example, page 7 with 3 banners gives
    // 7 % 3 = 1, lighting the second dot.
    val current = pagerState.currentPage % pageCount
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(indicatorSpacing), verticalAlignment = Alignment.CenterVertically) {
        repeat(pageCount) {
            val color = if (it == current) Color.White else Color.White.copy(alpha = 0.5f)
            // An empty Row, sized and given a circular background, acts as the dot.
            Row(Modifier.size(indicatorWidth).background(color, CircleShape)) {}
        }
    }
}
