/*
 * Gives a Transition over BoxState a low-stiffness Dp spring for each segment, built inside a
 * replaceable group on the caller's Composer.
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

internal class LeftHeightSpec : Function3<Transition.Segment<BoxState>, Composer, Int, FiniteAnimationSpec<Dp>> {

    override fun invoke(
        segment: Transition.Segment<BoxState>,
        composer: Composer,
        changed: Int
    ): FiniteAnimationSpec<Dp> {
        // The key here must match the one given to traceEventStart. The group must be closed by
        // endReplaceableGroup before returning, or the composer's group stack is left unbalanced.
        composer.startReplaceableGroup(809337134)
        if (isTraceInProgress()) {
            traceEventStart(
                809337134,
                changed,
                -1,
                "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:440)"
            )
        }
        val spring = spring<Dp>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

    companion object {
        /**
         * A single shared instance works because invoke holds no state.
         */
        val instance = LeftHeightSpec()
    }
}
