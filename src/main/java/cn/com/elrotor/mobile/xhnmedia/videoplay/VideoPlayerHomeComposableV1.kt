/*
 * Builds a full-screen vertical video feed: VideoPlayerHomeComposableV1 reads the video list from
 * VideoPlayerHomeViewModel and shows each item in a VerticalPager page through VideoComposable,
 * which layers the player surface, a cover and a pure-playback view. The dialog, cover, speed and
 * offset states are created once in the home composable and handed to every page, so a change made
 * on one page is seen by all of them. VideoController starts the singleton VideoHomePlayer at most
 * once per page while that page is the most visible video, and pauses it through a visibility
 * callback. The bottom sheet writes the shared speed, which an effect forwards to the player, and
 * it closes by clearing isShowDialog.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.BackPressHandler
import cn.com.elrotor.composebase.composables.NoRippleTheme
import cn.com.elrotor.composebase.composables.VisibilityComposable
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoPlayerHomeViewModel
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerPrepareComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoCoreComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoHomePlayer
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerHomePureComposable
import cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose.VideoPlayerHomeCoverComposable

import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.video.compose_video.BenVideoComposable

const val TAG = "VideoPlayerHomeComposableV1"

/**
 * Renders one pager page. isShowDialog, speed, isShowCover and offset are the single instances
 * owned by VideoPlayerHomeComposableV1, so toggling the cover or dialog here changes every page,
 * while isDragging is remembered per page by the caller.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoComposable(item: VideoViewModel,
                    pagerState: PagerState,
                    index: Int,
                    isShowDialog: MutableState<Boolean>,
                    speed: MutableFloatState,
                    isDragging: MutableState<Boolean>,
                    isShowCover: MutableState<Boolean>,
                    offset: MutableFloatState) {
    // The !! throws if the application instance is unset. When the app id equals "122" and benType
    // isn't 1, the item goes to BenVideoComposable and none of the player, cover or
    // VideoController below is composed for it.
    val appId = ComposeBaseApplication.instance!!.getAppId()
    if (appId == "122" && item.benType != 1) {
        BenVideoComposable(item)
    } else {
        // Passed to both VideoCoreComposable and VideoPlayerHomePureComposable, so the two share
        // one value per page.
        val playerState = remember {
            mutableFloatStateOf(0f)
        }
        // Set once this page has started playing or gone out of view, so VideoController starts it once.
        val isVideoStart = remember {
            mutableStateOf(false)
        }
        val isScaled = remember { mutableStateOf(false) }
        // isScaled is only flipped through the cover composable; scale animates between 1 and 0.4
        // and is used as a height fraction, so a 800-unit-tall page shrinks the player area to
        // 320.
        val scale by animateFloatAsState(targetValue = if (isScaled.value) 0.4f else 1f)
        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    Box(modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(xDp(3)))) {
                        Box(modifier = Modifier.fillMaxWidth()
                            .fillMaxHeight(scale)) {
                            VideoCoreComposable(playerState, item, pagerState, index)
                            VideoPlayerPrepareComposable(item)
                        }
                        // The cover's callback hides the cover and opens the dialog in one step,
                        // so the pure view stays out while the dialog is up. Once the dialog
                        // closes with the cover still hidden, the pure view appears, and its
                        // invisible action brings the cover back.
                        if (isShowCover.value) {
                            VideoPlayerHomeCoverComposable(item, isScaled,
                                isDragging, offset) {
                                isShowCover.value = false
                                isShowDialog.value = true
                            }
                        } else {
                            if (!isShowDialog.value) {
                                VideoPlayerHomePureComposable(playerState, speed,
                                    composableInvisibleAction = {
                                        isShowCover.value = true
                                    })
                            }
                        }
                    }
                }
            }
        }
        // Composed after the layout on every recomposition of the non-Ben branch; the shared
        // isVideoStart flag is what keeps it from restarting playback.
        VideoController(item, isVideoStart)
    }
}

/**
 * The effect relaunches only when composableStatus or the scroll status changes; visibleRatio and
 * isFirstMaxVisibleItemOfThisType are just read at that moment. With scrolling STOPPED and
 * ON_RESUMED, a ratio of exactly 0.7 fails the strict test and 0.71 passes.
 */
@Composable
fun VideoController(item: VideoViewModel, isVideoStart: MutableState<Boolean>) {
    // Starts playback once this item is the most visible video, the list is idle and the page is resumed
    LaunchedEffect(item.composableStatus.value, item.isListScrollInProgress().value) {
        if (item.isFirstMaxVisibleItemOfThisType.value
            && item.visibleRatio.value > 0.7f
            && item.isListScrollInProgress().value == ListScrollStatus.STOPPED
            && item.composableStatus.value == ComposableStatus.ON_RESUMED
            && !item.willRemoveAfterRefreshed
            && !isVideoStart.value
        ) {
            VideoHomePlayer.getInstance().startPlay()
            isVideoStart.value = true
        }
        if (item.isFirstMaxVisibleItemOfThisType.value
            && item.visibleRatio.value > 0.7f
            && item.isListScrollInProgress().value == ListScrollStatus.STOPPED
            && item.composableStatus.value == ComposableStatus.ON_RESUMED
            && !item.willRemoveAfterRefreshed
            && !isVideoStart.value
        ) {
            VideoHomePlayer.getInstance().startPlay()
            isVideoStart.value = true
        }
    }
    // The visibility callback pauses the player directly, without the scroll and visibility checks
    // above.
    VisibilityComposable(item.title.toString()) {
        // Setting the flag before pausing means the effect won't call startPlay for this page
        // again while it stays in composition, even if it becomes the most visible item later.
        isVideoStart.value = true
        VideoHomePlayer.getInstance().pause()
    }
}

/**
 * Hosts the pager, the speed sheet and the effects that load more pages, push speed to the player
 * and leave full screen on back.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VideoPlayerHomeComposableV1() {
    // The cast throws ClassCastException if the current context isn't a ViewModelStoreOwner; the
    // provider returns the same model for that owner on every recomposition.
    val viewModel = ViewModelProvider(LocalContext.current as ViewModelStoreOwner)[VideoPlayerHomeViewModel::class.java]
    // The page count lambda is read again whenever the pager needs it, so videos appended by
    // loadNextPage become new pages.
    val state = rememberPagerState {
        viewModel.videoList.size
    }
    val userScrollEnable = remember { mutableStateOf(true) }
    val speed = remember { mutableFloatStateOf(1f) }
    val isShowDialog = remember { mutableStateOf(false) }
    val isShowCover = remember { mutableStateOf(true) }
    val isDialogEnable = remember { mutableStateOf(true) }
    val offset = remember {
        mutableFloatStateOf(0f)
    }
    NoRippleTheme {
        Box(Modifier
            .fillMaxSize()
            .background(Color.Black)) {
            // Tips receives the view status, a retry action that reloads through refresh, and a
            // lambda supplying the error text; the pager is its content.
            Tips(viewModel.viewStatus, {
                viewModel.refresh()
            }, {
                viewModel.errorMessage
            }) {
                //ViewPager
                VerticalPager(state = state, userScrollEnabled = userScrollEnable.value, key = {
                    viewModel.videoList[it].hashCode()
                }) { index ->
                    VideoComposable(viewModel.videoList[index],
                        state,
                        index,
                        isShowDialog,
                        speed, remember { mutableStateOf(false) },
                        isShowCover, offset)
                }
            }
            // Drawn after the pager in the same Box, so the sheet and its backdrop sit above every
            // page.
            if (isShowDialog.value) {
                pureModelBottomDialogCompose(
                    speed = speed,
                    Modifier
                        .fillMaxWidth()
                        .height(xDp(140))
                        .background(Color.White, RoundedCornerShape(
                            topStart = xDp(10), topEnd = xDp(10))
                        )
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = xDp(13))
                        .padding(top = xDp(5)),
                    userScrollEnable = userScrollEnable, isShowDialog = isShowDialog) {
                    // Clears isShowDialog but leaves isShowCover false, so the current page falls
                    // through to the pure view.
                    isDialogEnable.value = false
                    isShowDialog.value = false
                }
            }
        }
    }
    // Loads the next page when the second-to-last page is reached
    LaunchedEffect(key1 = state.currentPage) {
        // With 10 videos this fires on reaching index 8; with a single video the target is -1 and
        // it never fires. Being keyed on currentPage, it won't fire again until the page changes.
        if (state.currentPage == viewModel.videoList.size - 2) {
            viewModel.loadNextPage()
        }
    }
    // Also runs on first composition, so the player receives the initial 1f.
    LaunchedEffect(key1 = speed.floatValue) {
        VideoHomePlayer.getInstance().setSpeed(speed.floatValue)
    }
    // The handler exists only while full screen, so otherwise back presses reach whatever handles
    // them outside this composable.
    if (VideoHomePlayer.getInstance().isFullScreen.value) {
        BackPressHandler(onBack = { VideoHomePlayer.getInstance().setFullScreen(false) })
    }
}

fun isEnabled(): Boolean = true

/**
 * Has no container of its own: the backdrop and the sheet are emitted as siblings into the
 * caller's Box, so the backdrop covers the whole screen beneath the sheet and the sheet takes its
 * alignment from the passed modifier.
 */
@Composable
fun pureModelBottomDialogCompose(speed: MutableFloatState,
                                 modifier: Modifier,
                                 userScrollEnable: MutableState<Boolean>,
                                 isShowDialog: MutableState<Boolean>,
                                 composableInvisibleAction: () -> Unit) {
    // Full-size backdrop; a click on it runs composableInvisibleAction
    Box(Modifier
        .fillMaxSize()
        .noAnimateClick {
            composableInvisibleAction.invoke()
        })
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Small rounded bar centred at the top of the sheet.
        Spacer(modifier = Modifier
            .size(xDp(28), xDp(3))
            .align(Alignment.CenterHorizontally)
            .background(color = Color(0xFFE4E4E7), shape = RoundedCornerShape(xDp(2)))
        )
        // The two rows split the height left after padding, the bar and the divider: with the
        // caller's modifier that is 140 - 5 - 3 - 1 = 131 xDp units, so about 65.5 each.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .noAnimateClick {
                    // Closes the sheet and re-enables paging without calling
                    // composableInvisibleAction, so the caller's dismiss action doesn't run on
                    // this path.
                    userScrollEnable.value = true
                    isShowDialog.value = false
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            VocAsyncImage(R.mipmap.ic_pure, modifier = Modifier
                .padding(end = xDp(8))
                .width(xDp(15)).height(xDp(14))
            )
            Text(
                text = "纯净模式",
                color = Color(0xFF131516),
                fontSize = sp(13),
            )
            Spacer(modifier = Modifier.weight(1f))
            VocAsyncImage(R.mipmap.right_arrow_gray,
                modifier = Modifier.size(xDp(5), xDp(8)),
                contentScale = ContentScale.FillWidth)
        }
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(xDp(1))
            .background(Color(0xFFF5F5F5))
        )
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            VocAsyncImage(R.mipmap.ic_speed, modifier = Modifier
                .padding(end = xDp(8))
                .width(xDp(15)).height(xDp(15))
            )
            Text(
                text = "倍数",
                color = Color(0xFF131516),
                fontSize = sp(13),
            )
            // The four options share the width left after the label equally. Highlighting uses
            // exact float equality, which holds because 0.5, 1, 1.5 and 2 are stored exactly and
            // speed is only set to these values here or starts at 1f, so 1.0x is highlighted
            // initially.
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(text = "0.5x", modifier = Modifier
                    .weight(1f)
                    .noAnimateClick { speed.floatValue = 0.5f },
                    textAlign = TextAlign.Center,
                    color = if (speed.floatValue == 0.5f) Color(0xFFE32416) else Color(
                        0xFF6C7175
                    ),
                    fontSize = sp(13),
                )
                Text(text = "1.0x", modifier = Modifier
                    .weight(1f)
                    .noAnimateClick { speed.floatValue = 1.0f },
                    textAlign = TextAlign.Center,
                    color = if (speed.floatValue == 1.0f) Color(0xFFE32416) else Color(
                        0xFF6C7175
                    ),
                    fontSize = sp(13),
                )
                Text(text = "1.5x", modifier = Modifier
                    .weight(1f)
                    .noAnimateClick { speed.floatValue = 1.5f },
                    textAlign = TextAlign.Center,
                    color = if (speed.floatValue == 1.5f) Color(0xFFE32416) else Color(
                        0xFF6C7175
                    ),
                    fontSize = sp(13),
                )
                Text(text = "2.0x", modifier = Modifier
                    .weight(1f)
                    .noAnimateClick {
                        speed.floatValue = 2f
                    },
                    textAlign = TextAlign.Center,
                    color = if (speed.floatValue == 2f) Color(0xFFE32416) else Color(0xFF6C7175),
                    fontSize = sp(13),
                )
            }
        }
    }
}
