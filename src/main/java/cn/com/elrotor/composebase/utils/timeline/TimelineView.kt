/*
 * Draws timeline nodes on a Canvas: a vertical line through the horizontal center, cut at the
 * center for the first or last node, and a dot made of a faded ring and a solid core. NodeType
 * chooses which parts appear, and TimelineNode stretches the node to the row height and supplies a
 * default color.
 */
package cn.com.elrotor.composebase.utils.timeline

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect

/**
 * 时间轴的节点：圆点与上下相连的线
 */
object TimelineView {
    enum class NodeType {
        // 第一个：线从圆点向下
        FIRST,

        // 中间：线贯穿上下
        MIDDLE,

        // 最后一个：线从上方到圆点
        LAST,

        // 没有圆点，只有贯穿上下的线
        SPACER,

        // 空白
        BLANK
    }

    enum class CircleType {
        // 实心圆点，外圈为半透明的同色
        CENTER_SOLID_BORDER_ALPHA
    }

    /**
     * lineWidth 为线宽（像素），alpha 为线与外圈的透明度
     */
    @Composable
    fun NodeView(
        pointColor: Color,
        nodeType: NodeType,
        lineWidth: Float,
        alpha: Float,
        modifier: Modifier = Modifier,
        circleType: CircleType = CircleType.CENTER_SOLID_BORDER_ALPHA,
        isDashLine: Boolean = false
    ) {
        Canvas(modifier) {
            val centerX = size.width / 2
            val centerY = size.height / 2
            val lineColor = pointColor.copy(alpha = alpha)
            // Dash and gap both equal the line width, for example 4 px drawn and then 4 px
            // skipped.
            val effect = if (isDashLine) PathEffect.dashPathEffect(floatArrayOf(lineWidth, lineWidth)) else null
            val top = if (nodeType == NodeType.FIRST) centerY else 0f
            val bottom = if (nodeType == NodeType.LAST) centerY else size.height
            // BLANK draws nothing; SPACER draws the line but no dot.
            if (nodeType != NodeType.BLANK) {
                drawLine(lineColor, Offset(centerX, top), Offset(centerX, bottom), lineWidth, pathEffect = effect)
            }
            if (nodeType != NodeType.SPACER && nodeType != NodeType.BLANK) {
                // The outer radius is half the smaller side and the solid dot gets half of that; a
                // 20 by 40 canvas gives radii 10 and 5.
                val radius = minOf(size.width, size.height) / 2
                if (circleType == CircleType.CENTER_SOLID_BORDER_ALPHA) {
                    drawCircle(lineColor, radius)
                    drawCircle(pointColor, radius / 2)
                }
            }
        }
    }

    /**
     * 列表中一行的时间轴节点，高与行高相同；color 未指定时为默认的红色
     */
    @Composable
    fun TimelineNode(color: Color, type: NodeType, lineWidth: Float, modifier: Modifier = Modifier, isForCompose: Boolean = true) {
        // The line and ring always use alpha 0.2 here.
        NodeView(if (color == Color.Unspecified) Color(0xFFF6261E) else color, type, lineWidth, 0.2f, modifier.fillMaxHeight())
    }
}
