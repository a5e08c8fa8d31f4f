/*
 * Draws the overlay that sits on top of a home-feed video. It has a dark gradient at the top, and
 * a bottom block with the live status, title, links, date and collection label. A pill either
 * enters full screen or opens the live room, and a column of like, comment, favorite, share and
 * pure-mode buttons sits at the bottom end. Horizontal drags on the bottom block scrub the shared
 * VideoHomePlayer: the drag start pauses it, each move adds pixels into offset, and the drag end
 * turns the total into one seek and zeroes offset. The caller owns isDragging and offset, and
 * while isDragging is true the pills, text and button column are left out, so only the gradients
 * remain.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * isDragging and offset are written by the gesture handlers below and must be the caller's own
 * state objects so the hosting screen sees the same values; isShowCommentDialog is only handed on
 * to CommentButton, and composableInvisibleAction runs when the pure-mode control fires.
 */
@Composable
fun VideoPlayerHomeCoverComposable(viewModel: VideoViewModel, isShowCommentDialog: MutableState<Boolean>, isDragging:MutableState<Boolean>, offset: MutableFloatState, composableInvisibleAction:()->Unit) {
    val context = LocalContext.current
    // Pixel width that one full-width drag maps to: offset pixels are scaled by 1000 divided by
    // this value, so a drag across the whole layout moves the progress by 1000.
    val screenWidth = Tools.getLayoutWidth(context)
    // Color(Int) reads the literal as ARGB with a zero alpha byte, so this background paints
    // nothing visible.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(Color(0x00FF00))) {

        if ( viewModel.videoPackage.video.width >viewModel.videoPackage.video.height && viewModel.IsAtlas!=10 &&viewModel.router.newsType != NewsType.LIVE_BROADCAST &&!isDragging.value) {
            // The same shape is passed to background and border so the fill and the outline match.
            val shape = RoundedCornerShape(xDp(25))
            // The top padding comes before the background, so it is empty space that pushes the
            // centered pill downward; the second padding is space inside the border around the
            // icon and label. zIndex keeps the pill above the sibling gradient spacer.
            val modifier = Modifier.padding(top=xDp(240))
                .background(SolidColor(Color(0x7F000000)), shape = shape)
                .border(1.dp, Color(0xA0FFFFFF), shape = shape)
                .padding(horizontal = xDp(8), vertical = xDp(6))
                .align(Alignment.Center).zIndex(1f)
                .noAnimateClick {
                    // Full screen is requested on the shared player singleton, not on the view
                    // model.
                    VideoHomePlayer.getInstance().enterFullScreen()
                }
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                VocAsyncImage(
                    model = R.mipmap.ic_full_screen,
                    modifier = Modifier
                        .padding(end = xDp(3))
                        .size(xDp(15), xDp(12))
                )
                Text(
                    modifier = Modifier,
                    text = "查看全屏",
                    color = Color.White,
                    fontSize = sp(11)
                )
            }

        }

        if ((viewModel.IsAtlas ==10|| viewModel.router.newsType == NewsType.LIVE_BROADCAST ) && !isDragging.value) {
            val modifier = Modifier.padding(top=xDp(240)).background(SolidColor(Color(0x7F000000)),RoundedCornerShape(xDp(25)))
                    .border(1.dp, Color(0xA0FFFFFF),RoundedCornerShape(xDp(25))).padding(horizontal = xDp(8),vertical = xDp(6)).align(Alignment.Center).zIndex(1f).noAnimateClick {
                        // The pill is drawn for IsAtlas 10 or live broadcasts, but a tap acts only
                        // when isLiveVideo() is true; it first tries the router and otherwise
                        // opens viewModel.url.
                        if (viewModel.isLiveVideo()) {
                            val router = viewModel.router
                            if (router != null) {
                                IntentUtil.startActivityByRouter(context, router)
                            } else {
                                SPIInstance.routerService.openUrl(ComposeBaseApplication.context, viewModel.url)
                            }
                        }
                    }
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                VocAsyncImage(model = R.mipmap.ic_full_screen, modifier = Modifier
                    .padding(end = xDp(3)).size(xDp(15),xDp(12)))
                Text(modifier = Modifier, text = "点击进入直播间", color = Color.White, fontSize = sp(11))
            }
        }
        // Top shade 75 xDp tall, from opaque black at the top edge to nearly transparent, so the
        // overlay stays readable over bright frames.
        Spacer(
            modifier = Modifier
                .background(
                    brush = Brush.verticalGradient(
                        listOf(Color(0xFF000000), Color(0x0A000000))
                    ),
                    shape = RoundedCornerShape(0.dp)
                )
                .fillMaxWidth()
                .height(xDp(75))
        )

        // The gradient runs the other way from the top shade, dark at the bottom. The large end
        // padding keeps the text out of the strip at the bottom end where the action column is
        // drawn.
        Column(
            modifier = Modifier
                .padding(bottom = 1.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0x0A000000),
                            Color(0xFF000000)
                        )
                    ),
                    shape = RoundedCornerShape(0.dp)
                )
                .fillMaxWidth()
                .padding(
                    top = xDp(13), bottom = xDp(14),
                    start = xDp(13), end = xDp(76)
                )
                .pointerInput(Unit) {
                    // pointerInput is keyed on Unit, so this detector is set up once and keeps the
                    // screenWidth captured then; isDragging and offset are read through their
                    // state objects and so stay current.
                    detectDragGestures(
                        onDragStart = {
                            isDragging.value = true
                            //开始后暂停播放
                            VideoHomePlayer.getInstance().pause()
                        },
                        onDragEnd = {
                            isDragging.value = false
                            val videoPlayer = VideoHomePlayer.getInstance()
                            val seekToPosition =
                                (videoPlayer.getProgress() + (offset.value * 1000 / screenWidth)).toInt()
                            videoPlayer.seekTo(seekToPosition)
                            //拖动结束后重置offset
                            offset.value = 0f
                        },
                        onDragCancel = {
                            isDragging.value = false
                            offset.value = 0f
                        },
                        onDrag = { change: PointerInputChange, dragAmount: Offset ->
                            isDragging.value = true
                            //没拖动到最后一帧
                            if ((dragAmount.x * 1000 / screenWidth + (VideoHomePlayer.getInstance()
                                    .getProgress() + (offset.value * 1000 / screenWidth))).toInt() <= 1000 &&
                                (dragAmount.x * 1000 / screenWidth + (VideoHomePlayer.getInstance().getProgress() + (offset.value * 1000 / screenWidth))).toInt() >= 1
                            ) {
                                // A move is kept only if the projected position stays within 1 to
                                // 1000 after truncation; otherwise the whole step is dropped, not
                                // clamped. With a width of 1000, progress 990, offset 5 and a move
                                // of 10, 10 + 990 + 5 = 1005 is over the limit, so offset stays 5.
                                // The end handler then seeks to progress plus offset times 1000
                                // over the width: with a width of 1080, progress 500 and offset
                                // 216, that is 500 + 200 = 700.
                                offset.value = offset.value + dragAmount.x
                            }
                        }
                    )
                },
            verticalArrangement = Arrangement.Top
        ) {
            // The text block is left out while dragging, which also hides it during a scrub.
            if (!isDragging.value){
                Box(
                    Modifier.padding(bottom=xDp(7))
                ) {
                    // livestatus may be null when there is no live package; the live-status
                    // composable gets that value and this Box scope.
                    VideoHomeLiveStatusComposable(viewModel.livePackage?.livestatus, this)
                }
                // The three font sizes that use fontSizeCoefficient unwrap it with !!, so it must
                // be set before this composes or composition throws.
                Text(
                    text = viewModel.title.toString(),
                    modifier = Modifier
                        .padding(bottom = xDp(11)),
                    color = Color.White,
                    fontSize = sp(15, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                    fontWeight = FontWeight.Bold
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    //为1时代表只播放视频，不需要点击“查看全文”跳转
                    if(viewModel.router.newsType == NewsType.DETAIL_VIDEO&& "1" != viewModel.not_jump_news){
                        // Shown only for DETAIL_VIDEO news. A tap prefers the router and uses
                        // viewModel.url only when it is not empty.
                        Text(
                            text = "查看全文",
                            modifier = Modifier
                                .padding(end = xDp(13))
                                .clip(RoundedCornerShape(xDp(2)))
                                .background(Color(0x80333333))
                                .padding(horizontal = xDp(5), vertical = xDp(3))
                                .noAnimateClick {
                                    val router = viewModel.router
                                    if (router != null) {
                                        IntentUtil.startActivityByRouter(context, router)
                                    } else if ( !viewModel.url.isNullOrEmpty()){ //防止没数据的时候点击拿到routerbean为空的视频跳转报错
                                        SPIInstance.routerService.openUrl(ComposeBaseApplication.context,viewModel.url)
                                    }
                                },
                            color = Color(0xFFCACACA),
                            fontSize = sp(10, FontSizeUtil.fontSizeCoefficient.value!!.toInt())
                        )
                    }
                    // channel_name is unwrapped with !!, so a null name throws here. A tap does
                    // nothing when channel_id is empty or not_jump_news is "1". The id xhn_2736
                    // goes to the special-channel screen, and any other id goes to the regular
                    // channel screen.
                    Text(
                        text = viewModel.channel_name!!,
                        modifier = Modifier
                            .padding(end = xDp(3))
                            .noAnimateClick {
                                if (!TextUtils.isEmpty(viewModel.channel_id) && "1" != viewModel.not_jump_news){
                                    if(viewModel.channel_id == "xhn_2736"){
                                        SPIInstance.newsService.startSpecialChannelActivity(viewModel.channel_name ?: "", viewModel.channel_id ?: "")
                                    }else{
                                        SPIInstance.newsService.startChannelActivity(
                                            channelName = viewModel.channel_name, channelId = viewModel.channel_id
                                        )
                                    }
                                }
                            },
                        color = Color(0xFFA5A5A5),
                        fontSize = sp(9, FontSizeUtil.fontSizeCoefficient.value!!.toInt())
                    )
                    VocAsyncImage(
                        model = R.mipmap.ic_video_arrow_right,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .padding(end = xDp(9))
                            .size(xDp(6))
                    )
                    // pushtime is formatted by DateUtil before display.
                    Text(
                        text = DateUtil.formatTime(viewModel.pushtime),
                        color = Color(0xFFA5A5A5),
                        fontSize = sp(9)
                    )
                }
            }
            // The collection row appears only when is_video_topic is exactly 1 and no drag is in
            // progress; it prints topic_title through a string template.
            if(viewModel.is_video_topic  == 1 &&!isDragging.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = xDp(5), horizontal = xDp(14))
                        .background(color = Color(0x46000000))
                        .align(Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,

                    ) {
                    // weight(1f) makes the label group take all leftover width, which pushes the
                    // arrow to the end of the row.
                    Row(
                        modifier = Modifier.weight(1f),
                    ) {
                        VocAsyncImage(
                            model = R.mipmap.icon_compilation,
                            modifier = Modifier.size(
                                width = xDp(13),
                                height = xDp(15)
                            )
                        )
                        Text(
                            modifier = Modifier.padding(start = xDp(4)),
                            text = "合集",
                            color = Color.White,
                            fontSize = sp(11)
                        )
                        Text(
                            modifier = Modifier.padding(start = xDp(4)),
                            text = "${viewModel.topic_title}",
                            color = Color.White,
                            fontSize = sp(11)
                        )
                    }
                    VocAsyncImage(
                        model = R.mipmap.icon_arrow_right_celocation,
                        modifier = Modifier
                            .padding(end = xDp(15))
                            .size(
                                width = xDp(5), height = xDp(9)
                            ),
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
        }
            // The action column is removed during a drag. Its items are stacked from the bottom
            // end with 15 xDp gaps.
            if (!isDragging.value){
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    Column (
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(bottom = xDp(18), end = xDp(13)),
                    ){
                        // TextUtils.equals returns false for a null flag, so a missing can_support
                        // hides likes. The spacer sits outside the isLiveVideo check, so it is
                        // still added for a live video whose can_support is "1".
                        if (TextUtils.equals(viewModel.can_support, "1")){
                            if(!viewModel.isLiveVideo()) {
                            VideoPlayerHomeZanComposable(viewModel)
                            }
                            Spacer(Modifier.height(xDp(15)))
                        }
                        // The comment button gets the caller's isShowCommentDialog so it can open
                        // the dialog the hosting screen controls.
                        if (TextUtils.equals(viewModel.can_comment, "1")) {
                            CommentButton(viewModel, isShowCommentDialog)
                            Spacer(Modifier.height(xDp(15)))
                        }
                        // Favorite and share have no flag check and are added whenever the column
                        // is shown.
                        VideoPlayerHomeShoucangComposable(Modifier.size(xDp(25)), viewModel)
                        Spacer(Modifier.height(xDp(15)))
                        ShareButton(Modifier.size(xDp(25)), viewModel)
                        Spacer(Modifier.height(xDp(15)))
                        // Pure mode only calls back to the caller through
                        // composableInvisibleAction.
                        VideoPlayerHomePureModelComposable { composableInvisibleAction() }
                    }
                }
            }

    }
}
