/*
 * Supplies the animation spec that a Compose Transition over BoxState uses for a Dp value. That
 * spec is a spring with Spring.StiffnessLow, whichever segment is running. It must be called from
 * composition, since it opens and closes a replaceable group on the given Composer and wraps the
 * work in a trace event while tracing is active.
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

internal class InnerCornerRadiusSpec : Function3<Transition.Segment<BoxState>,Composer, Int, FiniteAnimationSpec<Dp>> {

    override fun invoke(segment: Transition.Segment<BoxState>, composer: Composer, changed: Int): FiniteAnimationSpec<Dp> {
        composer.startReplaceableGroup(-1069465482)
        if (isTraceInProgress()) {
            traceEventStart(-1069465482, changed, -1, "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:458)")
        }
        // segment is never read, so all state changes share one spring.
        val spring = spring<Dp>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

        companion object{
        val instance=InnerCornerRadiusSpec()
        }
}
