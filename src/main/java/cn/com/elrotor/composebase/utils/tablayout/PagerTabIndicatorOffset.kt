/*
 * Places the indicator in a full-width layer anchored bottom-start. It sizes and moves the
 * indicator between the current tab and the neighbor the pager is swiping toward, using the
 * absolute offset fraction as progress.
 */
package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.lerp

/**
 * 指示器随 Pager 滑动在相邻标签之间移动，宽度随之变化
 */
fun Modifier.pagerTabIndicatorOffset(pagerState: PagerState, tabPositions: List<TabPosition>): Modifier =
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .layout { measurable, constraints ->
            val current = tabPositions.getOrNull(pagerState.currentPage)
            if (current == null) {
                // Without a position for the current page, the layer has full width, zero height
                // and nothing placed.
                return@layout layout(constraints.maxWidth, 0) {}
            }
            val fraction = pagerState.currentPageOffsetFraction
            // A positive fraction targets the next tab, a negative one the previous tab, and a
            // missing tab falls back to the current one; for example, tabs at 100 dp with width 60
            // and at 160 dp with width 80, with fraction 0.25, give width 65 and left 115.
            val target = tabPositions.getOrNull(pagerState.currentPage + if (fraction > 0) 1 else -1) ?: current
            val progress = kotlin.math.abs(fraction)
            val width = lerp(current.width, target.width, progress).roundToPx()
            val left = lerp(current.left, target.left, progress).roundToPx()
            val placeable = measurable.measure(
                Constraints(minWidth = width, maxWidth = width, minHeight = 0, maxHeight = constraints.maxHeight)
            )
            layout(constraints.maxWidth, maxOf(placeable.height, constraints.minHeight)) {
                placeable.placeRelative(left, 0)
            }
        }
