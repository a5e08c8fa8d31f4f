/*
 * Produces a Dp spring with Spring.StiffnessLow for a Transition over BoxState. The work is
 * bracketed by a replaceable Composer group and, while tracing, by a trace event, so it must be
 * invoked during composition.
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
import androidx.compose.ui.unit.Dp

internal class RightHeightSpec : Function3<Transition.Segment<BoxState> ,Composer, Int, FiniteAnimationSpec<Dp>> {
    override fun invoke(segment: Transition.Segment<BoxState>, composer: Composer, changed: Int): FiniteAnimationSpec<Dp> {
        composer.startReplaceableGroup(1561015811)
        if (isTraceInProgress()) {
            traceEventStart(1561015811, changed, -1, "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:446)")
        }
        // No field of segment affects the result, so every pair of initial and target states
        // animates with this same spring.
        val spring = spring<Dp>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

    companion object{
        /**
         * Shared instance, since invoke keeps nothing between calls.
         */
        val instance=RightHeightSpec()
    }
}
