/*
 * Hands a Transition over BoxState a low-stiffness Dp spring for every segment. The spring is
 * created inside a replaceable group on the caller's Composer and, when tracing is active, between
 * matching trace start and end calls.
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

internal class TopPaddingSpec : Function3<Transition.Segment<BoxState>,Composer, Int, FiniteAnimationSpec<Dp>> {
    override fun invoke(segment: Transition.Segment<BoxState>, composer: Composer, changed: Int): FiniteAnimationSpec<Dp> {
        composer.startReplaceableGroup(-1805262336)
        if (isTraceInProgress()) {
            traceEventStart(
                -1805262336,
                changed,
                -1,
                "com.evnedor.wxhn.newslist.home.views.vote.PKVotesViewComposable.<anonymous> (VoteComposable.kt:464)"
            )
        }
        // A new spring is created on each call, and segment is not consulted.
        val spring = spring<Dp>(stiffness = Spring.StiffnessLow)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spring
    }

    companion object{
        /**
         * One instance can be shared, since the class carries no state.
         */
        val instance=TopPaddingSpec()
    }
}
