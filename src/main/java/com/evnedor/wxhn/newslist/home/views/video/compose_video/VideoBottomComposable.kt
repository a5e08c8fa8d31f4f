/*
 * Draws the footer row of a video list item from one VideoViewModel, and reads the model's checks
 * on every composition to decide which pieces appear. The left side holds an optional account
 * badge, an optional channel label and the formatted publish time. A weighted spacer then pushes
 * the like, comment and share controls to the right edge. An optional more link and not-interest
 * button close the row when the bottom model reports a positive count. Clicks are passed to the
 * view model, the news service or the bottom model rather than handled here.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.text.TextUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.DateUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsNotInterestComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
fun VideoBottomComposable(viewModel: VideoViewModel) {

    // The context is read here during composition because the click lambdas below are not
    // composable and cannot read LocalContext themselves.
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(top = xDp(10)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // The account badge is one click target that forwards to onXhnHaoClicked, and it shows
        // nothing visible when both the icon URL and the title are empty.
        if (viewModel.isShowXhnHao()) {
            Row(
                modifier = Modifier
                    .padding(end = xDp(5))
                    .clickable(onClick = { viewModel.onXhnHaoClicked() }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                // TextUtils.isEmpty treats null and empty strings alike, so a missing icon URL
                // just leaves out the icon image.
                if (!TextUtils.isEmpty(viewModel.router.iconUrl)) {
                    AsyncImage(
                        model = viewModel.router.iconUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = xDp(3))
                            .size(xDp(15)),
                        contentScale = ContentScale.Crop
                    )
                }

                // This check also guards the non-null assertion on title below, since isEmpty
                // returns true for null, and the trailing arrow is drawn only together with the
                // title.
                if (!TextUtils.isEmpty(viewModel.router.title)) {

                    Text(
                        text = viewModel.router.title!!,
                        modifier = Modifier
                            .padding(end = xDp(2)),
                        color = Color(0xFF333333),
                        fontSize = sp(10)
                    )


                    AsyncImage(
                        model = R.drawable.ic_xhnhao_right,
                        contentDescription = null,
                        modifier = Modifier
                            .width(xDp(4))
                            .height(xDp(6))
                    )
                }


            }


        }

        if (viewModel.isShowClassName()) {
            // This is decided by the class name of the hosting context. A context whose class name
            // contains SplashActivity gets red channel text, an arrow and a working click. Any
            // other context gets grey text, no arrow and a click that does nothing.
            val isSplash = context.javaClass.name.contains("SplashActivity")
            Row(
                modifier = Modifier
                    .padding(end = xDp(7))
                    .clickable(onClick = {
                        // The channel can only be opened from the splash screen
                        if (isSplash) {
                            // The index sent is -1 when the application flag useDefaultIndex is
                            // set, otherwise it is the router's own index, and the channel id is
                            // passed in its string form.
                            SPIInstance.newsService.openChannel(
                                channelName = viewModel.channel_name,
                                channelId = viewModel.channel_id.toString(),
                                index = if (ComposeBaseApplication.useDefaultIndex) -1 else viewModel.router.index
                            )
                        }
                    }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                if (!TextUtils.isEmpty(viewModel.ClassIcon)) {
                    AsyncImage(
                        model = viewModel.ClassIcon,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = xDp(4))
                            .width(xDp(14))
                            .height(xDp(15)),
                        contentScale = ContentScale.Crop
                    )
                }

                Text(
                    text = viewModel.channel_name,
                    color = if (isSplash) Color(0xFFE11513) else Color(0xFF9EA4A9),
                    fontSize = sp(10)
                )

                if (isSplash) {
                    AsyncImage(
                        model = R.mipmap.ic_xs_channel_arrow,
                        contentDescription = null,
                        modifier = Modifier
                            .width(xDp(6))
                            .height(xDp(6))
                    )
                }
            }
        }


        // The publish time is always shown, whatever the badge and channel checks decide.
        Text(
            text = DateUtil.formatTime(viewModel.publish_time),
            color = Color(0xFF9EA4A9),
            fontSize = sp(10)
        )



        // A weight of 1 makes the spacer take all leftover width, so everything after it sits
        // flush right.
        Spacer(modifier = Modifier.height(xDp(5)).weight(1.0f))


        // Live videos get no like control but keep the comment and share controls.
        if (!viewModel.isLiveVideo()) {
            VideoZanComposable(viewModel)
        }

        VideoCommentComposable(viewModel)

        VideoShareComposable(Modifier.size(xDp(14)), viewModel)

        // A null count or one of zero or less hides both the more link and the not-interest
        // button. Clicking the link passes null to setCount on the bottom model.
        if (viewModel.commonBottomViewModel?.moreCount != null && viewModel.commonBottomViewModel!!.moreCount > 0) {
            Row(
                modifier = Modifier
                    .padding(start = xDp(8))
                    .clickable(onClick = { viewModel.commonBottomViewModel.setCount(null) }),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = viewModel.commonBottomViewModel.getMoreText(), modifier = Modifier
                        .padding(all = xDp(2)),
                    color = Color(0xFFC77423),
                    fontSize = sp(10)
                )
                AsyncImage(
                    model = R.mipmap.list_more,
                    contentDescription = null,
                    modifier = Modifier.size(xDp(6))
                )
            }
            // This button sits inside the positive-count branch, so the showNotInterest flag alone
            // does not make it appear.
            if (viewModel.commonBottomViewModel!!.showNotInterest) {
                NewsNotInterestComposable(
                    modifier = Modifier
                        .padding(start = xDp(13))
                        .size(xDp(19))
                        .padding(
                            all = xDp(4)
                        ), viewModel.commonBottomViewModel, viewModel
                )
            }
        }


    }


}
