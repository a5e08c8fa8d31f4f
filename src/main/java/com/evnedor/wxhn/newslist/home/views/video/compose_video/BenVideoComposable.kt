/*
 * Draws one video card in a news list with Jetpack Compose and opens the right detail screen when
 * it is tapped. BenVideoComposable stacks a cover image, a two-line title and a publisher row with
 * a like icon, then draws BenLiveComposable over the card for a live-status badge. The like state
 * is read once from SharedPreferencesTools and can only go from off to on. A tap on the card goes
 * through openVideoDetail, which serializes BenVideoDetailParams to JSON and passes it to one of
 * three detail services, or opens item.url through the router instead.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.x
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.benshipin.BenShiPinService
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.common.views.ZanAnimPopupView
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.newsnormal.LiveStatusComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.video.zan.VideoZanUtil
import java.util.ArrayList

@Composable
fun BenLiveComposable(item: VideoViewModel) {
    Box(
        Modifier.clip(RoundedCornerShape(x(3)))
    ) {
        // The badge needs three things: IsAtlas equal to 10 or a LIVE_BROADCAST router type, a
        // non-null livePackage, and a livestatus that is neither empty nor "0".
        if (item.IsAtlas == 10 || item.router?.newsType == NewsType.LIVE_BROADCAST) {
            item.livePackage?.run {
                if (!livestatus.isNullOrEmpty() && livestatus != "0") {
                    // The Box scope is passed so the badge can place itself inside this clipped
                    // box.
                    LiveStatusComposable(livestatus, this@Box)
                }
            }
        }
    }
}

@Composable
fun BenVideoComposable(item: VideoViewModel) {
    // With no remember key, this value is read from preferences only when the card first composes,
    // so a like made on another screen shows only after the card is composed again.
    val isLike = remember {
        mutableStateOf(SharedPreferencesTools.hasZan(item.news_id))
    }
    Box(
        Modifier
            .padding(x(4))
            .clickable {
                openVideoDetail(item)
            }) {
        Column(
            Modifier
                .fillMaxWidth()
                .height(x(269))
                .background(
                    Color.White,
                    RoundedCornerShape(x(7))
                )
                .border(1.dp, Color(0xffececec), RoundedCornerShape(x(7)))
        ) {
            VocAsyncImage(
                model = item.pic,
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(x(7)))
                    .fillMaxWidth()
                    .height(x(196)),
                contentScale = ContentScale.Crop,
                crossfade = true,
                pictureSize = PICTURE_SIZE.MIDDLE
            )
            // The font coefficient is unwrapped with !!, so it must be set before any card
            // composes; the same holds for the name text below.
            Text(
                text = item.title.toString(),
                modifier = Modifier
                    .padding(start = x(8), top = x(7), end = x(8))
                    .height(x(45)),
                color = Color(0xff2d2b2b),
                fontSize = sp(13, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Row(
                Modifier.padding(start = x(8), end = x(8))
            ) {
                val media = item.media
                val topic_media = item.topicid_media
                // Example: with is_media 0, topicid_is_media 1 and topic_media present, the topic
                // account name is used; if neither flag matches, the app name string is used.
                var name = if (item.is_media == 1 && media != null)
                    media?.account_name
                else if (item.topicid_is_media == 1 && topic_media != null)
                    topic_media?.account_name
                else
                    ComposeBaseApplication.context!!.getString(R.string.application_name)

                // This follows the name rule, except that the topic branch does not check
                // topic_media and gives "" when it is null.
                val avatarUrl = if (item.is_media == 1 && media != null)
                    media?.avatar
                else if (item.topicid_is_media == 1)
                    (topic_media?.avatar ?: "")
                else
                    ""

                VocAsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    placeholderResource = R.mipmap.ic_launcher,
                    modifier = Modifier
                        .clip(CircleShape)
                        .width(x(14))
                        .height(x(14)),
                    contentScale = ContentScale.Crop,
                    crossfade = true,
                    pictureSize = PICTURE_SIZE.MIDDLE
                )
                Text(
                    text = name!!,
                    color = Color(0xff888888),
                    fontSize = sp(9, FontSizeUtil.fontSizeCoefficient.value!!.toInt()),
                    modifier = Modifier.padding(start = x(3)),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.weight(1f))
                // Live videos get no like icon, which matches openVideoDetail sending them to the
                // URL path.
                if(!item.isLiveVideo()) {
                    Image(
                        painter = painterResource(id = if (isLike.value) R.mipmap.ic_xs_zan_on_ben else R.mipmap.ic_xs_zan_off_ben),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = x(2))
                            .size(x(14))
                            .clickable {
                                // Only the first tap does anything; once liked there is no unlike,
                                // and VideoZanUtil.like runs at most once per composed card.
                                if (!isLike.value) {
                                    isLike.value = !isLike.value
                                    VideoZanUtil.like(item.news_id)
                                    // The popup animation plays only when the item has neither
                                    // custom like icon.
                                    if (TextUtils.isEmpty(item.icon_like) && TextUtils.isEmpty(item.icon_liked)) {
                                        ZanAnimPopupView.show()
                                    }
                                }
                            }
                    )
                }
            }

        }
        // Drawn after the Column in the same Box, so the badge sits on top of the card.
        BenLiveComposable(item)
    }

}

/**
 * Plain entry point for callers outside Compose; it does the same as tapping the card.
 */
fun onVideoClick(model: VideoViewModel) {
    openVideoDetail(model)
}

fun openVideoDetail(item: VideoViewModel) {
    // Without a router, or for a live video, the item goes through the router URL at the end
    // instead.
    if (item.router != null && !item.isLiveVideo()) {
        val videoId = item.news_id
        // The paging fields are fixed starting values, and the video list holds only this one
        // item.
        val videoParams = BenVideoDetailParams().apply {
            page = "1"
            index = "0"
            order = "0"
            rTime = "0"
            classId = item.ClassID
            setVideoId(videoId)
            val videos: ArrayList<BaseViewModel> = arrayListOf()
            // The item is serialized before this assignment, so newsListString holds the item as
            // it was, including any older newsListString, and not the new value.
            item.newsListString = GsonUtils.toJson(item)
            videos.add(item)
            setVideoList(videos)
            isSingle = false
            isFromNewsList = true
            // benType 3 marks the personal path and 4 the BenKe home path; benType 3 also decides
            // which branch runs below.
            isFromPersonal = item.benType == 3
            isFromeBenKeHome = item.benType == 4
        }
        val paramsJson = GsonUtils.toJson(videoParams)
        // Example: an item with media and benType 3 that is not a video topic skips both of the
        // first branches and goes to startVideoDetail.
        if (item.media != null && item.benType != 3) {
            // videos of a media account
            VocServiceLoader.load(BenShiPinService::class.java).startBenVideoDetail(ComposeBaseApplication.context, paramsJson)
        } else if (item.is_video_topic == 1 && item.benType == 3) {
            // The topic fields are set after paramsJson was built, so the params are serialized
            // again into topicParamsJson.
            videoParams.topicId = "" + item.topic_id
            videoParams.topicTitle = item.topic_title
            val topicParamsJson = GsonUtils.toJson(videoParams)
            // topic videos carry the topic id and title
            SPIInstance.videoService.startTopicVideoDetail(topicParamsJson)
        }
        else {
            SPIInstance.videoService.startVideoDetail(paramsJson)
        }
    } else {
        // Live videos and router-less items open item.url in the router service.
        SPIInstance.routerService.openUrl(ComposeBaseApplication.context, item.url)
    }
}
