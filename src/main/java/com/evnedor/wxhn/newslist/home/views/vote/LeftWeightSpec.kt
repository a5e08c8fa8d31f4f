/*
 * Provides the spring that a Transition over BoxState uses for a Float value, unlike the Dp specs
 * beside it. The stiffness is Spring.StiffnessLow for every segment, and the spring is built
 * inside a replaceable group on the caller's Composer.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class LeftWeightSpec : Function3<Transition.Segment<BoxState>, Composer, Int, FiniteAnimationSpec<Float>> {

    override fun invoke(
        segment: Transition.Segment<BoxState>,
        composer: Composer,
        changed: Int
    ): FiniteAnimationSpec<Float> {
        composer.startReplaceableGroup(-268544840)
        // The label string passed here is only used while tracing is on, and changed is forwarded
        // as given.
        if (isTraceInProgress()) {
            traceEventStart(
                -268544840,
                changed,
                -1,
                "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:419)"
            )
        }
        // With low stiffness the value moves slowly toward its target, and since segment is
        // ignored, both directions use this spring.
        val spring = spring<Float>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

    companion object {
        val instance = LeftWeightSpec()
    }

}
