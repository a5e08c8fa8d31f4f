/*
 * Runs a spline decay on a parent scroll container, feeding each frame's change to scrollBy until
 * the parent stops consuming. If velocity is still positive and the parent has scrolled past the
 * header, the distance the decay would still travel is launched as an animated scroll on the child
 * list.
 */
package cn.com.elrotor.composebase.composables.parentpriorscrollcolumn

import android.content.Context
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 父布局的惯性滑动：头部收起后剩余的惯性交给子列表继续滑动
 */
class ExtraParentDownFlingTransferToChildFlingBehavior(
    context: Context,
    private val scope: CoroutineScope,
    private val scroll: ScrollState,
    private val headerSize: () -> Int,
    private val childList: () -> LazyListState
) : FlingBehavior {
    /**
     * Density comes from the context, so decay distances match the screen's pixel density.
     */
    private val decay = splineBasedDecay<Float>(Density(context))

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
        // Flings under 1 px/s count as no fling and are returned untouched.
        if (abs(initialVelocity) < 1f) {
            return initialVelocity
        }
        var velocityLeft = initialVelocity
        var lastValue = 0f
        // Animates an abstract value from 0; each frame hands only the change since the previous
        // frame to scrollBy.
        AnimationState(initialValue = 0f, initialVelocity = initialVelocity).animateDecay(decay) {
            val delta = value - lastValue
            val consumed = scrollBy(delta)
            lastValue = value
            // Keeps the last frame's velocity so the leftover can be passed on after
            // cancelAnimation.
            velocityLeft = velocity
            // 父布局滚到头了
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        // Only forward leftovers go to the child, and only once the header is fully collapsed. For
        // example, with a header of 300 px, scroll.value 300 and a leftover of 2000 px/s, the
        // child scrolls and 0 is returned.
        if (velocityLeft > 0 && scroll.value >= headerSize()) {
            val distance = decay.calculateTargetValue(0f, velocityLeft)
            // This is launched and not awaited, so performFling returns while the child keeps
            // animating.
            scope.launch { childList().animateScrollBy(distance) }
            return 0f
        }
        // Otherwise the leftover velocity is returned as unconsumed.
        return velocityLeft
    }
}
