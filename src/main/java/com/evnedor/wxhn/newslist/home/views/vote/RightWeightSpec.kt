/*
 * Supplies the animation spec for a Float value in a BoxState transition. invoke ignores the
 * segment and always returns a low-stiffness spring. The work is wrapped in a replaceable group on
 * the given Composer, with trace events emitted only while tracing is active.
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

internal class RightWeightSpec : Function3<Transition.Segment<BoxState>, Composer, Int, FiniteAnimationSpec<Float>> {
    override fun invoke(
        segment: Transition.Segment<BoxState>,
        composer: Composer,
        changed: Int
    ): FiniteAnimationSpec<Float> {
        // This start call must stay paired with the endReplaceableGroup call below on every path,
        // or the composer's group structure breaks.
        composer.startReplaceableGroup(1779764411)
        if (isTraceInProgress()) {
            traceEventStart(
                1779764411,
                changed,
                -1,
                "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:429)"
            )
        }
        val spring = spring<Float>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

    companion object {
        /**
         * The class has no fields, so one shared instance is enough for every caller.
         */
        val instance = RightWeightSpec()
    }
}
