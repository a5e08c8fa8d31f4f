/*
 * Returns the spring that a Transition over BoxState uses for a Dp value, always with
 * Spring.StiffnessLow regardless of which states the segment joins. Creation happens between
 * startReplaceableGroup and endReplaceableGroup on the given Composer, with an optional trace
 * event around it.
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

internal class SpaceWidthSpec : Function3<Transition.Segment<BoxState> ,Composer, Int, FiniteAnimationSpec<Dp>> {
    override fun invoke(segment: Transition.Segment<BoxState>, composer: Composer, changed: Int): FiniteAnimationSpec<Dp> {
        // The start and end group calls must stay paired, because the composer expects every group
        // it opens to be closed.
        composer.startReplaceableGroup(784262940)
        if (isTraceInProgress()) {
            traceEventStart(784262940, changed, -1, "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:452)")
        }
        val spring = spring<Dp>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

    companion object {
        val instance = SpaceWidthSpec()
    }
}
