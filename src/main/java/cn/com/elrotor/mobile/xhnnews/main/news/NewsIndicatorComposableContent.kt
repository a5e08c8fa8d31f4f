/*
 * Lays out the news screen as a column with an optional headline mask on top, then either the news
 * content with two overlays or an error view. Which branch shows is chosen from the model's
 * isError flag. The pager state, tips flag and lifecycle state are only held so they can be passed
 * down to the child composables; content() reads none of them itself. The same model instance is
 * shared by every child, so they all see the same data.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

class NewsIndicatorComposableContent constructor(model: NewsSubscribeComposableModel,pagerState : PagerState,
                                                 showTips: MutableState<Boolean>,
                                                 lifecycleEvent : State<Lifecycle.Event>,
) {

    private val model : NewsSubscribeComposableModel = model
    private val pagerState : PagerState = pagerState
    private val lifecycleEvent : State<Lifecycle.Event> = lifecycleEvent
    private val showTips : MutableState<Boolean> = showTips

    @Composable
    public fun content() {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            // A negative smallActivityIndex hides the headline mask; zero or more shows it. This
            // check is independent of the error state below.
            if (AppConfigInstance.smallActivityIndex.value>= 0) {
                HeadlineMaskComposable(pagerState, model)
            }
            if(!model.isError.value){

                // Box children draw in order, so the tips and small-activity overlays added after
                // NewsContentComposable sit on top of it, pinned to the top-right and bottom-right
                // corners.
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                    NewsContentComposable(pagerState, showTips,lifecycleEvent,model)

                    NewsSubscribeTipsComposable(Modifier.align(Alignment.TopEnd), model)
                    ActivitySmallComposable(Modifier.align(Alignment.BottomEnd), model)
                }
            } else {
                // On error, the content and both overlays are replaced entirely by this view,
                // while the headline mask above can still show.
                SubscribeErrorComposable(model)
            }
        }
    }
}
