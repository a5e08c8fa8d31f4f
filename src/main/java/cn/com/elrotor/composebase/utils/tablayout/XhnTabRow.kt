/*
 * Lays out a horizontally scrolling tab row with SubcomposeLayout. Tabs are measured first at
 * their own widths and their positions are recorded; the divider and indicator are then composed
 * and placed across the full row. An effect scrolls the selected tab toward the viewport center
 * when the selection or the tab count changes.
 */
package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private enum class TabSlot { Tabs, Divider, Indicator }

/**
 * 可横向滑动的标签栏：标签按自身宽度排列（没有最小宽度），选中的标签滑入可见区域
 */
@Composable
fun XhnTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    edgePadding: Dp = 0.dp,
    indicator: @Composable (List<TabPosition>) -> Unit = {},
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    var positions: List<TabPosition> = emptyList()
    SubcomposeLayout(
        modifier
            .background(backgroundColor)
            .horizontalScroll(scrollState)
            .selectableGroup()
    ) { constraints ->
        val padding = edgePadding.roundToPx()
        // Only the height is bounded, so each tab takes its own width with no minimum.
        val tabConstraints = Constraints(maxHeight = constraints.maxHeight)
        val tabPlaceables = subcompose(TabSlot.Tabs, tabs).map { it.measure(tabConstraints) }
        // For example, tabs 80 px and 120 px wide with 16 px edge padding give a 232 px row, and
        // the positions that follow start at 16 px and 96 px.
        val width = tabPlaceables.sumOf { it.width } + padding * 2
        val height = if (constraints.hasBoundedHeight) constraints.maxHeight else tabPlaceables.maxOfOrNull { it.height } ?: 0
        var left = padding
        positions = tabPlaceables.map { placeable ->
            TabPosition(left.toDp(), placeable.width.toDp()).also { left += placeable.width }
        }
        layout(width, height) {
            var x = padding
            tabPlaceables.forEach {
                it.placeRelative(x, 0)
                x += it.width
            }
            subcompose(TabSlot.Divider, divider).forEach {
                val placeable = it.measure(Constraints.fixedWidth(width))
                placeable.placeRelative(0, height - placeable.height)
            }
            subcompose(TabSlot.Indicator) { indicator(positions) }.forEach {
                // The indicator is measured at the full row size and placed at the origin, so it
                // positions itself from the tab positions it receives.
                it.measure(Constraints.fixed(width, height)).placeRelative(0, 0)
            }
        }
    }
    val density = LocalDensity.current
    // 选中的标签滑到可见区域中间
    LaunchedEffect(selectedTabIndex, positions.size) {
        val tab = positions.getOrNull(selectedTabIndex) ?: return@LaunchedEffect
        val center = with(density) { (tab.left + tab.width / 2).roundToPx() }
        // Puts the tab center at the viewport center, within the scroll range; for example, a
        // center at 500 px in a 400 px viewport scrolls to 300.
        scrollState.animateScrollTo((center - scrollState.viewportSize / 2).coerceIn(0, scrollState.maxValue))
    }
}
