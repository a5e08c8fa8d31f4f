/*
 * Renders a vote card with Jetpack Compose and sends the user's choice to the news service.
 * VoteComposable lays out the header, the summary, the source link, the status row and the
 * list-mode action icons. It passes the shared VoteComposableModel to PKVotesViewComposable when
 * voteType is 0, or to VotesViewComposable otherwise. Both vote views read the voted record in
 * SharedPreferencesTools and write to the model's checked flags. A vote click saves the local
 * record first, marks the chosen options, calls voteNews to send the joined option ids, and then
 * swaps the views from choosing to results. addZan, showComments and shareClick serve the icons in
 * the bottom row.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.pxToDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.videoplayer.VideoPlayer
import com.evnedor.wxhn.newslist.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Share of the PK bar taken by the first and the second option after voting.
var votePercentLeft: Float = 0.5f
/**
 * These are top-level vars, so every PK bar on screen shares them. PKVotesViewComposable
 * overwrites both at the start of each composition and then reads them in its weight animation
 * targets.
 */
var votePercentRight: Float = 0.5f
/**
 * Default gap in milliseconds for Modifier.click. It is compared against differences of
 * System.currentTimeMillis.
 */
const val clickIntervalMillis = 800

/**
 * Saves each checked option of the item and sends all of them as one comma-joined answer. For
 * example, options 11 and 13 checked give "11,13". With nothing checked the answer stays empty,
 * and the request is still sent with that empty answer.
 */
fun voteNews(item: VoteComposableModel) {
    // Built by appending ids in voteItems order, so the answer lists options in display order, not
    // in click order.
    var answer = ""
    item.voteItems.let {
        for (vote in it) {
            if (vote.checked.value) {
                // Each option is stored on its own, keyed by voteId and optionId. VoteComposable
                // later reads these through isOptionVoted to restore the checked flags after the
                // card is recreated.
                SharedPreferencesTools.saveVoteOption(item.voteId, vote.optionId)
                // Only the first id is added without a leading comma, so the string never starts
                // or ends with a separator.
                if (answer.isEmpty()) {
                    answer += vote.optionId
                } else {
                    answer += ",${vote.optionId}"
                }
            }
        }
    }
    // The request is fired without waiting. Every shown caller has already saved the voted record
    // and switched its views before this call, so the on-screen state does not wait on the
    // response.
    VocServiceLoader.load(INewsService::class.java)
        .vote(item.voteId, answer, BaseObserver(null, (object :
            MvvmNetworkObserver<VocBaseResponse> {
            @SuppressLint("CheckResult")
            override fun onSuccess(network: VocBaseResponse?, isFromCache: Boolean) {
                Observable.just(network).observeOn(Schedulers.io()).doOnNext {
                }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                    }
            }

            override fun onFailure(e: ResponseThrowable?) {

            }
        })))
}

/**
 * Two-option PK bar. Reads indices 0 and 1 of voteItems, so the caller must
 * supply at least two entries.
 */
@SuppressLint("UnusedTransitionTargetStateParameter")
@Composable
fun PKVotesViewComposable(item: VoteComposableModel) {
    // Options without votes still get a small visible share of the bar.
    votePercentLeft = if (item.voteItems[0].ratio!! > 0f) item.voteItems[0].ratio!! else 0.15f
    // Each ratio is force-unwrapped, so a null ratio throws here. The 0.15 fallback keeps an
    // option with no votes visible. For example, ratios 0 and 1 become weights 0.15 and 1, so the
    // left bar gets about 0.15 / 1.15 ≈ 13% of the row.
    votePercentRight = if (item.voteItems[1].ratio!! > 0f) item.voteItems[1].ratio!! else 0.15f
    // The screen width in pixels. Both the application instance and its bounds are
    // force-unwrapped, so this needs the application to be initialised first.
    val screenX = ComposeBaseApplication.instance!!.screenBounds()!!.width().toFloat()
    // A scale from design units on a 320-wide layout to real pixels. For example, a 1080 px screen
    // gives 3.375, so a barHeight of 10 becomes 33 px before pxToDp converts it.
    val density = screenX / 320
    // The bar starts in Later when the user has voted or the vote has ended (status 2), and in
    // Before otherwise. Because it is remembered, preferences are read for this only on the first
    // composition.
    var boxState by remember {
        mutableStateOf(
            if (SharedPreferencesTools.isVoted(item.voteId) || item.status == 2) BoxState.Later else BoxState.Before
        )
    }
    // This single transition drives every bar size, gap, corner and padding below, so they all
    // move together over the same 800 ms whenever boxState changes.
    val transition = updateTransition(boxState, label = "")
    // The in-bar titles and the PK icon use this state. It starts as not visible and is given a
    // visible target only while voting is still possible, so they fade in on first display.
    val barTitlesVisibility = remember {
        MutableTransitionState(false).apply {
            // Start the animation immediately.
            targetState =
                !SharedPreferencesTools.isVoted(item.voteId) && item.status != 2
        }
    }
    // Controls the header with titles and results. It is the exact opposite of
    // barTitlesVisibility, so one set is always entering while the other leaves.
    val resultsHeaderVisibility = remember {
        MutableTransitionState(false).apply {
            // Start the animation immediately.
            targetState = (SharedPreferencesTools.isVoted(item.voteId) || item.status == 2)
        }
    }
    // The target values follow the transition's current state, not the target state.
    val leftWeight by transition.animateFloat(label = "",
        transitionSpec = { tween(800) }) {
        // Before the vote, both bars split the row evenly. After it, they follow the ratios. For
        // example, ratios 0.7 and 0.3 give weights 0.7 and 0.3, and the bars take 70% and 30% of
        // the width left beside the gap.
        if (transition.currentState == BoxState.Before) {
            0.5f
        } else {
            votePercentLeft
        }
    }

    val rightWeight by transition.animateFloat(label = "",
        transitionSpec = { tween(800) }) {
        if (transition.currentState == BoxState.Before) {
            0.5f
        } else {
            votePercentRight
        }
    }

    // These dp targets come from boxState's design values, not the lambda's state parameter. They
    // are scaled by density and converted from pixels with pxToDp, so their size depends on the
    // screen width as well as the state.
    val leftHeight by transition.animateDp(label = "",
        transitionSpec = { tween(800) }) {
        pxToDp((boxState.barHeight * density).toInt())
    }

    val rightHeight by transition.animateDp(label = "",
        transitionSpec = { tween(800) }) {
        pxToDp((boxState.barHeight * density).toInt())
    }

    // The gap between the two bars. It is animated like the heights, so the bars can move apart or
    // together as the state changes.
    val spaceWidth by transition.animateDp(label = "",
        transitionSpec = { tween(800) }
    ) {
        pxToDp((boxState.gapWidth * density).toInt())
    }

    // Only the corners where the two bars meet use this animated radius. The outer corners stay
    // fixed at xDp(17).
    val innerCornerRadius by transition.animateDp(label = "",
        transitionSpec = { tween(800) }) {
        pxToDp((boxState.cornerRadius * density).toInt())
    }
    // Top padding of the bar row, animated with the rest so the bars can shift down under the
    // results header as it expands.
    val topPadding by transition.animateDp(label = "",
        transitionSpec = { tween(800) }) {
        pxToDp((boxState.paddingTop * density).toInt())
    }

    // This guard makes each composition accept at most one vote click. Its start value comes from
    // the voted record, so a card shown after voting ignores taps at once.
    var pkVoted = remember { mutableStateOf(SharedPreferencesTools.isVoted(item.voteId)) }
    // The header enters and leaves with soft springs of stiffness 200, and the same springs drive
    // its size and its fade.
    val enter = expandVertically(spring(stiffness = 200f)) + fadeIn(spring(stiffness = 200f))
    val exit = shrinkVertically(spring(stiffness = 200f)) + fadeOut(spring(stiffness = 200f))
    // The header with titles and counts is visible only after voting or once the vote has ended,
    // because resultsHeaderVisibility targets the opposite of the bar titles.
    AnimatedVisibility(visibleState = resultsHeaderVisibility, enter = enter, exit = exit) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = xDp(13), end = xDp(13))
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = Modifier.weight(1f)) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // A null title drops only the title line. The result line below is still
                        // drawn.
                        item.voteItems[0].title?.let {
                            // The text is grey when the vote ended without this user voting, and
                            // orange for the left option otherwise.
                            Text(
                                it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = xDp(6)),
                                color = if (item.status == 2 && !SharedPreferencesTools.isVoted(item.voteId)) Color(0xFF8C8C8C) else Color(0xFFFE851B),
                                fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                maxLines = 1
                            )
                        }
                        // showType 0 shows the option's percentText. Any other value shows
                        // voteCount followed by a fixed suffix character.
                        Text(
                            if (item.showType == 0) {
                                item.voteItems[0].percentText.value.toString()
                            } else {
                                "${item.voteItems[0].voteCount.value}\u7968"
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = xDp(6)),
                            color = if (item.status == 2 && !SharedPreferencesTools.isVoted(item.voteId)) Color(0xFF8C8C8C) else Color(0xFFFE851B),
                            fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            maxLines = 1
                        )
                    }
                    // The check mark appears beside the option whose checked flag is set, either
                    // by the click below or by the restore step in VoteComposable.
                    if (item.voteItems[0].checked.value) {
                        Image(
                            painterResource(id = R.mipmap.ic_vote_choice_orange),
                            contentDescription = "ic_vote_choice_orange",
                            modifier = Modifier
                                .padding(start = xDp(55), top = xDp(15))
                                .width(xDp(27))
                                .height(xDp(21))
                                .align(Alignment.CenterStart)
                        )
                    }
                }
                Box(modifier = Modifier.weight(1f)) {
                    // The right option mirrors the left one: its check mark is aligned to the end,
                    // its text is end-aligned, and its accent colour is blue.
                    if (item.voteItems[1].checked.value) {
                        Image(
                            painterResource(id = R.mipmap.ic_vote_choice_blue),
                            contentDescription = "ic_vote_choice_orange",
                            modifier = Modifier
                                .padding(end = xDp(55), top = xDp(15))
                                .width(xDp(27))
                                .height(xDp(21))
                                .align(Alignment.CenterEnd)
                        )
                    }
                    Column(modifier = Modifier.fillMaxWidth()) {
                        item.voteItems[1].title?.let {
                            Text(
                                it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = xDp(6)),
                                color = if (item.status == 2 && !SharedPreferencesTools.isVoted(item.voteId)) Color(0xFF8C8C8C) else Color(0xFF3666FA),
                                fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                textAlign = TextAlign.End,
                                maxLines = 1
                            )
                        }
                        Text(
                            when (item.showType) {
                                // showType 1 and every other non-zero value both show the vote
                                // count. Only 0 shows the percentage.
                                0 -> item.voteItems[1].percentText.value.toString()
                                1 -> "${item.voteItems[1].voteCount.value}\u7968"
                                else -> "${item.voteItems[1].voteCount.value}\u7968"
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = xDp(6)),
                            color = if (item.status == 2 && !SharedPreferencesTools.isVoted(item.voteId)) Color(0xFF8C8C8C) else Color(0xFF3666FA),
                            fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            textAlign = TextAlign.End,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
    // The bar row and the PK icon row are both children of this Box, so the icon row is drawn over
    // the bars.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = xDp(13), end = xDp(13))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding)
        ) {
            // Inside the Row, this bar's share of the width follows the animated leftWeight. Its
            // gradient turns grey only when the vote ended without this user voting.
            Box(
                modifier = Modifier
                    .weight(leftWeight)
                    .height(leftHeight)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = if (item.status == 2 && !SharedPreferencesTools.isVoted(item.voteId)) {
                                listOf(Color(0xFFF3F3F3), Color(0xFFE4E4E4))
                            } else {
                                listOf(Color(0xFFFE983D), Color(0xFFFE983D))
                            }
                        ),
                        shape = RoundedCornerShape(
                            xDp(17),
                            innerCornerRadius,
                            innerCornerRadius,
                            xDp(17)
                        )
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Order matters. The vote is persisted and pkVoted set first so repeated
                        // taps do nothing. The option is marked checked before voteNews, because
                        // voteNews builds its answer from the checked flags. Only then are the
                        // animations started.
                        if (!pkVoted.value) {
                            // Clicks count only while voting is open (status 1).
                            if (item.status == 1) {
                                SharedPreferencesTools.setVoted(item.voteId)
                                pkVoted.value = true
                                item.voteItems[0].checked.value = true
                                voteNews(item)
                                // Changing boxState starts all the transition animations above,
                                // moving the bars to their post-vote sizes and shapes.
                                boxState = boxState.next()
                                // Each visibility target is flipped from its current state.
                                // Because pkVoted lets only one click through, this flips once per
                                // composition: the titles hide and the header shows.
                                barTitlesVisibility.targetState = !barTitlesVisibility.currentState
                                resultsHeaderVisibility.targetState = !resultsHeaderVisibility.currentState
                            }
                        }
                    }
            ) {
                // The option title is centred inside the bar and fades with barTitlesVisibility,
                // so it disappears as the bar shrinks to its result size.
                Row(modifier = Modifier.align(Alignment.Center)) {
                    AnimatedVisibility(
                        visibleState = barTitlesVisibility,
                        enter = fadeIn(spring(stiffness = 200f)),
                        exit = fadeOut(spring(stiffness = 200f))
                    ) {
                        item.voteItems[0].title?.let {
                            Text(
                                it,
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = Color(0xFFFFFFFF),
                                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
            // The animated gap sits between the two weighted bars. Its width is taken first, and
            // the bars split whatever width is left.
            Spacer(Modifier.width(spaceWidth))
            // The right bar mirrors the left, with its corner radii swapped so the fixed rounding
            // is on its outer right edge.
            Box(
                modifier = Modifier
                    .height(rightHeight)
                    .weight(rightWeight)
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = if (item.status == 2 && !SharedPreferencesTools.isVoted(item.voteId)) {
                                listOf(Color(0xFFE4E4E4), Color(0xFFF3F3F3))
                            } else {
                                listOf(Color(0xFF3987FE), Color(0xFF3563F9))
                            }
                        ),

                        shape = RoundedCornerShape(
                            innerCornerRadius,
                            xDp(17),
                            xDp(17),
                            innerCornerRadius
                        )
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // This guard and its order of steps are the same as the left bar's, except
                        // that option 1 is marked checked.
                        if (!pkVoted.value) {
                            if (item.status == 1) {
                                SharedPreferencesTools.setVoted(item.voteId)
                                pkVoted.value = true
                                item.voteItems[1].checked.value = true
                                voteNews(item)
                                boxState = boxState.next()
                                barTitlesVisibility.targetState = !barTitlesVisibility.currentState
                                resultsHeaderVisibility.targetState = !resultsHeaderVisibility.currentState
                            }
                        }
                    }
            ) {
                Row(modifier = Modifier.align(Alignment.Center)) {
                    AnimatedVisibility(
                        visibleState = barTitlesVisibility,
                        enter = fadeIn(spring(stiffness = 200f)),
                        exit = fadeOut(spring(stiffness = 200f))
                    ) {
                        item.voteItems[1].title?.let {
                            Text(
                                it,
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = Color(0xFFFFFFFF),
                                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
        // The icon row is centred over the bars at a fixed 12 top padding. It is independent of
        // the animated bar padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = xDp(12))
                .align(Alignment.Center)
        ) {
            // Keeps the PK icon on the border between the two bars.
            Spacer(Modifier.weight(leftWeight))
            // The PK icon shows only while voting is open and the user has not voted, using the
            // same state as the in-bar titles.
            AnimatedVisibility(
                visibleState = barTitlesVisibility,
                enter = expandVertically(spring(stiffness = 200f)) + fadeIn(spring(stiffness = 200f)),
                exit = shrinkVertically(spring(stiffness = 200f)) + fadeOut(spring(stiffness = 200f))
            ) {
                Image(
                    painterResource(id = R.mipmap.ic_vote_pk),
                    contentDescription = "vote_pk",
                    modifier = Modifier
                        .width(xDp(19))
                        .height(xDp(19))
                        .align(Alignment.CenterVertically)
                )
            }
            // The spacers around the icon use the same weights as the two bars, so the icon sits
            // where the bars meet. For example, weights 0.7 and 0.3 place it 70% of the way
            // across.
            Spacer(Modifier.weight(rightWeight))
        }
    }
}

/**
 * Builds the whole vote card. isInList switches between list styling and detail styling. List
 * styling has a white background, two-line text limits, a divider and action icons. Detail styling
 * has a light grey background, extra top padding and up to 100 lines of text.
 */
@SuppressLint("UnusedTransitionTargetStateParameter", "UnrememberedMutableState")
@ExperimentalFoundationApi
@Composable
fun VoteComposable(item: VoteComposableModel) {
    val context = LocalContext.current

    // Restore the options chosen earlier once the user has voted.
    if (SharedPreferencesTools.isVoted(item.voteId)) {
        // This runs on every composition, not once. For a voted item it resets each checked flag
        // from the stored options, so the result views always mark what was actually submitted.
        item.voteItems.forEach {
            it.checked.value = SharedPreferencesTools.isOptionVoted(item.voteId, it.optionId)
        }
    }
    // AppTheme comes from the application instance, which is force-unwrapped, so the card needs
    // the application to be set up before it is composed.
    ComposeBaseApplication.instance!!.AppTheme {
        Column(
            modifier = Modifier
                .padding(top = if (!item.isInList) xDp(10) else 0.dp)
                .background(if (item.isInList) Color.White else Color(0xFFF9FAF9))
        ) {

            Box(
                modifier = Modifier
                    .padding(start = xDp(13), end = xDp(13))
                    .fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = xDp(8))
                ) {

                    // Tapping anywhere on the title block opens item.router, with no ripple
                    // because indication is null.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                IntentUtil.startActivityByRouter(context, item.router)
                            },
                    ) {
                        Image(
                            painterResource(id = R.mipmap.ic_vote_im_small),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = xDp(3))
                                .size(xDp(11))
                        )
                        // The leading spaces leave room for the small icon, which is drawn at the
                        // start of the same Box underneath the text.
                        Text(
                            "  ${item.title}",
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center)
                                .background(Color.Transparent),
                            fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            overflow = TextOverflow.Visible,
                            maxLines = if (item.isInList) 2 else 100,
                        )
                    }

                    // When a summary is present it is shown and opens the same router. Otherwise a
                    // 10-unit spacer keeps the gap above the vote section.
                    if (!item.summary.isNullOrEmpty()) {
                        item.summary?.let {
                            Text(
                                text = it,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = xDp(6))
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        IntentUtil.startActivityByRouter(context, item.router)
                                    },
                                color = Color(0xFF666666),
                                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                lineHeight = sp(20),
                                overflow = TextOverflow.Visible,
                                maxLines = if (item.isInList) 2 else 100
                            )
                        }
                    } else {
                        Spacer(modifier = Modifier.height(xDp(10)))
                    }
                }
            }
            // With no vote items the vote section is skipped. voteType 0 picks the PK bar, which
            // reads indices 0 and 1 and so needs at least two items. Every other voteType uses the
            // option list.
            if (item.voteItems.isNotEmpty()) {
                if (item.voteType == 0) {
                    PKVotesViewComposable(item)
                } else {
                    VotesViewComposable(item)
                }
            }
            if (item.sourceRouter != null) {
                // && binds tighter than ||, so this reads as voteType 0, or detail mode with an
                // ended vote.
                if (item.voteType == 0 || !item.isInList && item.status == 2) {
                    Spacer(
                        modifier = Modifier
                            .height(xDp(10))
                            .fillMaxWidth()
                    )
                }
                // The source row opens item.sourceRouter when tapped and shows its title after an
                // icon drawn in the same Box.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            IntentUtil.startActivityByRouter(context, item.sourceRouter)
                        }
                ) {
                    Image(
                        painterResource(id = R.mipmap.ic_vote_original),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = xDp(13), top = xDp(5))
                            .size(xDp(9))
                    )
                    Text(
                        "  ${item.sourceRouter!!.title}",
                        modifier = Modifier
                            .padding(start = xDp(13), end = xDp(13))
                            .fillMaxWidth()
                            .align(Alignment.Center)
                            .background(Color.Transparent),
                        overflow = TextOverflow.Visible,
                        maxLines = if (item.isInList) 2 else 100
                    )
                }
                // In list mode a 10-unit gap and a 1-unit light divider follow the source row. A
                // 10-unit spacer is added after that in both modes.
                if (item.isInList) {
                    Spacer(
                        modifier = Modifier
                            .height(xDp(10))
                            .fillMaxWidth()
                    )
                    Spacer(
                        modifier = Modifier
                            .height(xDp(1))
                            .fillMaxWidth()
                            .padding(start = xDp(13), end = xDp(13))
                            .background(Color(0xFFEFEFEF))
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(xDp(10))
                        .fillMaxWidth()
                )
            } else {
                // Without a source row, only a PK vote in list mode gets a gap before the status
                // row.
                if (item.voteType == 0 && item.isInList) {
                    Spacer(
                        modifier = Modifier
                            .height(xDp(10))
                            .fillMaxWidth()
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .background(Color(0xFFFFFFFF))
                    .padding(
                        start = xDp(13),
                        top = if (!item.isInList) xDp(10) else 0.dp,
                        end = xDp(13)
                    )
            ) {
                // Status 0 counts down to startTime and status 1 counts down to endTime, each
                // followed by a fixed suffix. Every other status shows a fixed ended label.
                Text(
                    text = when (item.status) {
                        0 -> DateUtil.getRemainingTime(item.startTime) + "\u540e\u5f00\u59cb"
                        1 -> DateUtil.getRemainingTime(item.endTime) + "\u540e\u7ed3\u675f"
                        else -> "\u5df2\u7ed3\u675f"
                    },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(0xFF9EA4A9),
                    fontSize = sp(10, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                )
                // The weighted spacer pushes the action icons to the end of the row.
                Spacer(Modifier.weight(1f))
                // The like, comment and share icons appear only in list mode.
                if (item.isInList) {
                    Row(modifier = Modifier.align(Alignment.CenterVertically)) {
                        // The like icon shows only when likeFlag is exactly the string "1".
                        if (item.likeFlag == "1") {
                            // Whether this user has liked the item is read from preferences by
                            // item.id, not voteId, and only on the first composition because it is
                            // remembered.
                            val zanState = remember { mutableStateOf(SharedPreferencesTools.hasZan(item.id)) }
                            // The shown count adds one when the local like flag is set. For
                            // example, a likeCount of 5 with hasZan true shows 6. A null likeCount
                            // stays null.
                            var zanNum = remember {
                                mutableStateOf(item.likeCount?.let { it.toInt() + if (zanState.value) 1 else 0 })
                            }
                            Image(painterResource(id = if (!zanState.value) R.mipmap.ic_xs_zan_off else R.mipmap.ic_xs_zan_on),
                                contentDescription = "bottom_zan",
                                modifier = Modifier
                                    .size(xDp(13))
                                    .padding(end = xDp(3))
                                    .align(Alignment.CenterVertically)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // Only the first tap acts, and nothing here undoes a like.
                                        // The tap lights the icon, adds one to the count (a null
                                        // count becomes 1) and sends the like through addZan.
                                        if (!zanState.value) {
                                            zanState.value = true
                                            zanNum.value = (zanNum.value ?: 0) + 1
                                            addZan(item.id)
                                        }
                                    }
                            )
                            // A count of zero, or no count, is not shown.
                            if ((zanNum.value ?: 0) > 0) {
                                Text(
                                    zanNum.value.toString(),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = Color(0xFF7F7F7F),
                                    fontSize = sp(10, FontSizeUtil.fontSizeCoefficient.value!!.toInt())
                                )
                            }
                        }
                        // The comment icon shows only when commentFlag is exactly "1".
                        if (item.commentFlag == "1") {
                            Image(painterResource(id = R.mipmap.ic_xs_comment),
                                contentDescription = "bottom_zan",
                                modifier = Modifier
                                    .padding(start = xDp(11), end = xDp(3))
                                    .size(xDp(11))
                                    .align(Alignment.CenterVertically)
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        showComments(item, context)
                                    }
                            )
                            // This compares strings, so the count is hidden only when it is
                            // exactly "0". Any other value, including null, is printed.
                            if (item.commentCount != "0") {
                                Text(
                                    item.commentCount.toString(),
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    color = Color(0xFF7F7F7F),
                                    fontSize = sp(10, FontSizeUtil.fontSizeCoefficient.value!!.toInt())
                                )
                            }
                        }
                        // The share icon is always shown in list mode and hands the item and
                        // context to shareClick.
                        Image(painterResource(id = R.mipmap.ic_xs_share),
                            contentDescription = "bottom_zan",
                            modifier = Modifier
                                .padding(start = xDp(11))
                                .size(xDp(11))
                                .align(Alignment.CenterVertically)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    shareClick(item, context)
                                }
                        )
                    }
                }
            }
            // In list mode the card ends with a 10-unit spacer and then a 4-unit light grey band
            // that separates it from the next card.
            if (item.isInList) {
                Spacer(
                    modifier = Modifier
                        .height(xDp(10))
                        .fillMaxWidth()
                        .background(Color(0xFFFFFFFFF))
                )
                Spacer(
                    modifier = Modifier
                        .height(xDp(4))
                        .fillMaxWidth()
                        .background(Color(0xFFF9F9F9))
                )
            }
        }
    }
}

/**
 * Shows a multi-option vote. Options appear as selectable chips while voting is possible, and
 * result rows with proportional bars replace them after voting or once the vote ends (status 2). A
 * submit button or a "view all" link goes below them. Selection writes to the model's checked
 * flags and canSubmit. Submitting saves the voted record, calls voteNews and swaps the two
 * visibility states.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun VotesViewComposable(item: VoteComposableModel) {
    val context = LocalContext.current
    // This only decides whether the submit button is shown. It is set to true on submission so the
    // button leaves at once.
    var voted = remember { mutableStateOf(SharedPreferencesTools.isVoted(item.voteId)) }
    // Selectable options, visible only while the user has not voted and voting is open (status
    // not 2).
    val optionsVisibility = remember {
        MutableTransitionState(false).apply {
            // Start the animation immediately.
            targetState =
                !SharedPreferencesTools.isVoted(item.voteId) && item.status != 2
        }
    }
    // Result rows, the exact opposite of optionsVisibility.
    val resultsVisibility = remember {
        MutableTransitionState(false).apply {
            // Start the animation immediately.
            targetState =
                SharedPreferencesTools.isVoted(item.voteId) || item.status == 2
        }
    }
    // False when only the first five options are shown.
    var showAll = true

    Column {
        val allOptions = item.voteItems
        // In compact mode a list of more than five options shows only the first five. For example,
        // 8 options show indices 0 to 4 and set showAll to false. That is set during composition,
        // before any click handler below reads it.
        val options = if (allOptions.size > 5 && item.isCompact) {
            val firstOptions = allOptions.subList(0, 5)
            showAll = false
            firstOptions
        } else allOptions
        // Each option gets one Row holding both its chip and its result row. Only one of the two
        // is visible at a time, because their visibility states are opposites.
        options.forEach { option ->
            Row {
                AnimatedVisibility(
                    visibleState = optionsVisibility,
                    enter = slideInHorizontally(spring(stiffness = 10000f)),
                    exit = slideOutHorizontally(spring(stiffness = 10000f))
                ) {
                    // An unchecked chip has a 1-unit border and no fill. A checked chip drops the
                    // border and gets a light orange fill in the same rounded shape.
                    Box(
                        modifier = Modifier
                            .padding(top = xDp(12), start = xDp(13), end = xDp(13))
                            .defaultMinSize(minHeight = xDp(30))
                            .fillMaxWidth()
                            .border(
                                (if (!option.checked.value) 1 else 0).dp,
                                Color(0xFFEEEEEE),
                                RoundedCornerShape(xDp(15))
                            )
                            .background(
                                if (option.checked.value) Color(0xFFFFEBD8) else Color.Transparent,
                                RoundedCornerShape(xDp(15))
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // While the list is cut to five, tapping an option opens the
                                // item's route instead of selecting it.
                                if (showAll) {
                                    // chooseType 2 allows several choices, and each tap toggles
                                    // one option. Any other value is single choice: every option
                                    // is cleared and then the tapped one is checked.
                                    if (item.chooseType == 2) {
                                        option.checked.value = !option.checked.value
                                    } else {
                                        item.voteItems.forEach { it.checked.value = false }
                                        option.checked.value = true
                                    }
                                    // canSubmit is true when at least one option is checked. For
                                    // example, in multiple choice, unticking the only checked
                                    // option turns it false and pales the submit button.
                                    item.canSubmit.value = item.voteItems.any { it.checked.value } == true
                                } else {
                                    IntentUtil.startActivityByRouter(context, item.router)
                                }
                            }
                    ) {
                        // Unlike the PK bar, the title is force-unwrapped here, so an option with
                        // a null title throws when its chip is drawn.
                        Text(
                            text = option.title!!,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(horizontal = xDp(10), vertical = xDp(2)),
                            color = Color(0xFFC77423),
                            fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = if (item.isCompact) 1 else 100
                        )
                    }
                }
                AnimatedVisibility(
                    visibleState = resultsVisibility,
                    enter = slideInHorizontally(spring(stiffness = 10000f)),
                    exit = slideOutHorizontally(spring(stiffness = 10000f))
                ) {
                    Box(
                        modifier = Modifier
                            .padding(top = xDp(12), start = xDp(13), end = xDp(13))
                            .fillMaxWidth()
                    ) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // Empty options still show a thin bar.
                            val percent = if (option.percent.value > 0f) option.percent.value else 0.01f
                            // The bar width scales a 220-unit track. For example, a percent of 0.4
                            // gives 88 units, and the 0.01 floor gives 2.2.
                            val barWidth = xDp(220).value * percent
                            // The title and the bar are stacked in a column at least 30 units
                            // tall. The title's width is held between 50 and 220 units.
                            Column(modifier = Modifier.defaultMinSize(minHeight = xDp(30))) {
                                Text(
                                    text = option.title!!,
                                    modifier = Modifier.sizeIn(minWidth = xDp(50), maxWidth = xDp(220)),
                                    color = if (option.checked.value) Color(0xFFFF4A34) else Color(0xFF8C8C8C),
                                    fontSize = sp(14, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                                    textAlign = TextAlign.Start,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = if (item.isCompact) 1 else 100
                                )
                                Spacer(modifier = Modifier.height(xDp(5)))
                                Spacer(
                                    modifier = Modifier
                                        .width(barWidth.dp)
                                        .height(xDp(4))
                                        .background(
                                            brush = Brush.horizontalGradient(
                                                colors = if (option.checked.value) {
                                                    listOf(Color(0xFFFF583A), Color(0xFFFF583A), Color(0xFFFF3028))
                                                } else {
                                                    listOf(Color(0xFFE4E4E4), Color(0xFFE4E4E4))
                                                }
                                            ),
                                            shape = RoundedCornerShape(xDp(2))
                                        )
                                )
                            }
                            // The red check mark follows the title column only for options the
                            // user chose.
                            if (option.checked.value) {
                                Image(
                                    painterResource(id = R.mipmap.ic_vote_choice_red),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(start = xDp(5))
                                        .width(xDp(27))
                                        .height(xDp(21))
                                        .align(Alignment.CenterVertically)
                                )
                            }
                            // The weighted spacer pushes the percentage or count to the end of the
                            // row, whatever the bar width.
                            Spacer(
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .weight(1f)
                            )
                            // As in the PK header, showType 0 shows percentText and any other
                            // value shows the count with a fixed suffix.
                            Text(
                                text = if (item.showType == 0) {
                                    option.percentText.value.toString()
                                } else {
                                    "${option.voteCount.value}\u7968"
                                },
                                modifier = Modifier.align(Alignment.CenterVertically),
                                color = if (option.checked.value) Color(0xFFFE453E) else Color(0xFF8C8C8C),
                                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt())
                            )
                        }
                    }
                }
            }
        }
        // When the compact list was cut to five, a link row replaces the submit button, so voting
        // can only happen on the route it opens.
        if (item.voteItems.size > 5 && item.isCompact) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = xDp(12), end = xDp(12))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    if (item.isCompact) {
                        IntentUtil.startActivityByRouter(context, item.router)
                    }
                }) {
                Spacer(modifier = Modifier.weight(1F))
                // The link label is a fixed string, with a small down arrow after it. Both are
                // centred by the weighted spacers on either side.
                Text(
                    text = "\u67e5\u770b\u5168\u90e8\u9009\u9879",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(bottom = xDp(10)),
                    color = Color(0xFF545454),
                    fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                    textAlign = TextAlign.Center
                )
                Image(
                    painterResource(id = R.mipmap.ic_vote_down_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(start = xDp(3))
                        .width(xDp(8))
                        .height(xDp(5))
                        .padding(bottom = xDp(10))
                )
                Spacer(modifier = Modifier.weight(1F))
            }
        } else {
            // The submit button appears only before this user has voted and while the status is
            // not 2. After voting, a thank-you line replaces it. After an unvoted end, nothing is
            // shown.
            if (!voted.value && item.status != 2) {
                Box(modifier = Modifier
                    .padding(xDp(13))
                    .height(xDp(28))
                    .fillMaxWidth()
                    .background(
                        brush = Brush.horizontalGradient(
                            colors = if (item.canSubmit.value) {
                                listOf(Color(0xFFFF583A), Color(0xFFFF583A), Color(0xFFFF3028))
                            } else {
                                listOf(Color(0xFFFFBFB7), Color(0xFFFFBFB7))
                            }
                        ),
                        shape = RoundedCornerShape(xDp(2))
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        if (!showAll) return@clickable
                        // Preferences are read again at tap time, so a vote already stored for
                        // this voteId shows a toast instead of sending a second vote.
                        if (SharedPreferencesTools.isVoted(item.voteId)) {
                            MyToast.show(msg = "\u60a8\u5df2\u7ecf\u53c2\u4e0e\u8fc7\u6295\u7968\uff01")
                            return@clickable
                        }
                        // Nothing happens when no option is checked. Otherwise the record is saved
                        // and the button hidden before voteNews reads the checked flags. Then both
                        // visibility states flip, so the chips slide out and the result rows slide
                        // in.
                        if (item.canSubmit.value) {
                            SharedPreferencesTools.setVoted(item.voteId)
                            voted.value = true
                            voteNews(item)
                            optionsVisibility.targetState = !optionsVisibility.currentState
                            resultsVisibility.targetState = !resultsVisibility.currentState
                        }
                    }
                ) {
                    // The button label changes when chooseType is 2.
                    Text(
                        text = if (item.chooseType == 2) "\u63d0\u4ea4\u6295\u7968\uff08\u591a\u9009\uff09" else "\u63d0\u4ea4\u6295\u7968",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color.White,
                        fontSize = sp(12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                        textAlign = TextAlign.Center
                    )
                }
            } else {
                // The thank-you line depends on the stored record, so it shows only after voting,
                // not for an ended vote the user never joined.
                if (SharedPreferencesTools.isVoted(item.voteId)) {
                    Box(
                        modifier = Modifier
                            .padding(xDp(6))
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = "\u611f\u8c22\u53c2\u4e0e",
                            modifier = Modifier.align(Alignment.Center),
                            color = Color(0xFFC77423),
                            fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sends a like for the given item id through INewsService. The caller has already updated the icon
 * and count on screen before this call.
 */
fun addZan(id: String) {
    VocServiceLoader.load(INewsService::class.java)
        .zan(
            id, BaseObserver(null, (object :
                MvvmNetworkObserver<VocBaseResponse> {
                override fun onSuccess(network: VocBaseResponse?, isFromCache: Boolean) {
                    Observable.just(network).observeOn(Schedulers.io()).doOnNext {
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                        }
                }

                override fun onFailure(e: ResponseThrowable?) {

                }
            }))
        )
}

// Ignores clicks that follow the previous accepted click within the interval.
@Composable
fun Modifier.click(
    intervalMillis: Int = clickIntervalMillis,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
): Modifier {
    // lastClickTime starts at 0, so the first click always passes, because the current epoch time
    // far exceeds the interval.
    var lastClickTime by remember { mutableStateOf(0L) }
    return this.clickable(enabled, onClickLabel, role) {
        val currentTime = System.currentTimeMillis()
        // Example: with an 800 ms interval and the last accepted click at 10_000, a click at
        // 10_500 is dropped and one at 10_800 runs. Only accepted clicks update lastClickTime, so
        // dropped taps do not extend the wait.
        if (currentTime - intervalMillis >= lastClickTime) {
            onClick()
            lastClickTime = currentTime
        }
    }
}

/**
 * Opens the comment view for the item's comment target. The shared VideoPlayer is paused while the
 * comments are shown and resumed when they close. If the loader returns null, the safe call does
 * nothing.
 */
fun showComments(item: VoteComposableModel, context: Context) {
    val iCommentService = VocServiceLoader.load(ICommentService::class.java)
    iCommentService?.showComment(context, item.commentTargetId, item.commentTargetType, object :
        CommentShowCallBack() {
        override fun dismiss() {
            VideoPlayer
                .getInstance()
                .resume()
        }

        override fun show() {
            VideoPlayer
                .getInstance()
                .pause()
        }
    })
}

/**
 * Shares the item's route URL and shareTitle, with two empty strings for the other text fields.
 * voteId and the router's classId identify the shared content, and the share callback does
 * nothing.
 */
fun shareClick(item: VoteComposableModel, context: Context) {
    SPIInstance.shareService.share(
        context,
        item.router.url,
        item.shareTitle.toString(),
        "",
        "",
        classID = item.voteId,
        baseRouterClassId = item.router.classId,
        extra = null,
        shareCallBack = { }
    )
}
