/*
 * Holds the sheet position in an Animatable clamped to [0, peekOffset]. Drags snap to the new
 * position at once; settle animates to the nearer end and updates currentValue only after that
 * animation ends.
 */
package cn.com.elrotor.composebase.composables.vocbottomsheet

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * 底部弹层的状态。offset 为弹层顶部离完全展开位置的距离（像素），0 为完全展开，peekOffset 为只露出顶部
 */
class BottomSheetState(private val peekOffset: Float, initialValue: BottomSheetValue = BottomSheetValue.Peeked) {
    /**
     * Starts at 0 when created expanded, otherwise at peekOffset.
     */
    private val animatable = Animatable(if (initialValue == BottomSheetValue.Expanded) 0f else peekOffset)

    var currentValue by mutableStateOf(initialValue)
        private set

    val isAnimationRunning: Boolean
        get() = animatable.isRunning

    val offset: Float
        get() = animatable.value

    /**
     * 拖动弹层，返回实际移动的距离
     */
    suspend fun performDrag(delta: Float): Float {
        val old = animatable.value
        // Clamping cuts drags past either end; for example, with peekOffset 600, offset 580 and
        // delta +50, the sheet lands on 600 and 20 is returned.
        animatable.snapTo((old + delta).coerceIn(0f, peekOffset))
        return animatable.value - old
    }

    /**
     * 松手后停到离得近的位置
     */
    suspend fun settle() {
        // Midpoint rule: with peekOffset 600, an offset of 299 expands and 300 peeks.
        val target = if (offset < peekOffset / 2) BottomSheetValue.Expanded else BottomSheetValue.Peeked
        animatable.animateTo(if (target == BottomSheetValue.Expanded) 0f else peekOffset)
        // If another animation interrupts animateTo with a CancellationException, this line is
        // skipped and currentValue keeps its old value.
        currentValue = target
    }
}
