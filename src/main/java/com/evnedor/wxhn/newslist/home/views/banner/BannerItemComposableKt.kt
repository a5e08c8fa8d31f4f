/*
 * Renders one page of a banner pager, and opens the banner's target when it is tapped. A tap
 * passes the ad to openItem. That function either navigates by the ad's router, or, on builds
 * where the isBenShiPin resource is true, rebuilds a News_list from the ad's stored JSON and
 * starts the video detail service. The page stacks an embedded player, shown only on the current
 * page, under a cover made of an image, a bottom background picture and a title. The
 * isVideoPlaying flag decides whether the cover is drawn. Two effects keep that flag in step with
 * the shared BannerVideoPlayerV2 playback state and with the pager's current page.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.utils.NewsListConverterUtil
import com.evnedor.wxhn.newslist.home.views.banner.banneritemview.vocvideoview.BannerVideoPlayerV2
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import xyz.doikki.videoplayer.player.VideoView

/**
 * Falls back to plain router navigation in three cases: when isBenShiPin is false, when the stored
 * JSON does not parse, or when the item is not a routed IsAtlas 4 or 14 entry.
 */
private fun openItem(data: News_ad) {
    // Requires the application instance to be set, because the !! throws if it is null.
    val context = ComposeBaseApplication.instance!!
    val isBenShiPin = context.resources.getBoolean(R.bool.isBenShiPin)
    if (isBenShiPin) {
        // newsListString is expected to hold a serialized News_list. A null result means routing
        // by the ad's own router instead.
        val newListFromNewAd = GsonUtils.fromJson(data.newsListString, News_list::class.java)
        if (newListFromNewAd == null) {
            IntentUtil.startActivityByRouter(ComposeBaseApplication.instance!!, data.router)
            return
        }
        val viewModel: VideoViewModel = NewsListConverterUtil.toVideoViewModel(newListFromNewAd, data.classid)
        viewModel.router = newListFromNewAd.getRouter()
        // Serialized after the router is assigned, so the stored JSON includes that router value.
        viewModel.newsListString = GsonUtils.toJson(viewModel)

        // Video detail opens only when a router exists and IsAtlas is exactly 4 or 14. For
        // example, IsAtlas 5 goes to the router call below.
        if (viewModel.router != null &&
            (newListFromNewAd.IsAtlas == 4 ||
            newListFromNewAd.IsAtlas == 14)
        ) {
            // Describes a one-element list starting at page "1", index "0", with the tapped item
            // as both videoId and the only entry.
            val params = BenVideoDetailParams()
            params.page = "1"
            params.index = "0"
            params.order = "0"
            params.rTime = "0"
            params.classId = viewModel.ClassID
            params.videoId = viewModel.news_id
            val listVideo: MutableList<BaseViewModel> = ArrayList()
            listVideo.add(viewModel)
            params.videoList = listVideo
            params.isSingle = false
            params.isFromNewsList = true

            // The video service receives the parameters as a JSON string, not as an object.
            val paramString = GsonUtils.toJson(params)
            SPIInstance.videoService.startVideoDetail(paramString)
            return
        }
        IntentUtil.startActivityByRouter(ComposeBaseApplication.instance!!, data.router)
        return
    }
    IntentUtil.startActivityByRouter(ComposeBaseApplication.instance!!, data.router)
}

@ExperimentalFoundationApi
@Composable
fun BannerItemComposable(data: News_ad, pagerState: PagerState, index: Int) {

    // Starts false, so the cover image shows until playback is confirmed for this page.
    val isVideoPlaying = remember {
        mutableStateOf(false)
    }


    // The same modifier is reused by the inner Box, so both layers fill the page and both open the
    // item on tap.
    val modifier = Modifier
        .fillMaxSize()
        .clickable {
            openItem(data)
        }
    Box(
        modifier = modifier
    ) {
        // The player exists only while this page is current. For example, with index 2 and
        // currentPage 3, no player is composed and the cover stays visible.
        if (!Tools.isVideoDisabled() && !data.miniUrl.isNullOrEmpty() && pagerState.currentPage == index) {
            VocAndroidView(factory = { context ->
                val playerView = BannerVideoAndroidView(context, data)
                playerView.initPlayer()
                return@VocAndroidView playerView
            }, modifier = Modifier.fillMaxSize())
        }


        // Declared after the player in the same Box, so the cover draws on top and hides the
        // player until playback starts.
        if (!isVideoPlaying.value) {
            Box(
                modifier = modifier
            ) {
                VocAsyncImage(
                    model = data.ImgUrl,
                    contentScale = ContentScale.Crop,
                    showPlaceholder = true,
                    pictureSize = PICTURE_SIZE.BIG,
                    modifier = Modifier
                        .fillMaxSize()
                )
                // A bottom strip 88 xDp tall, aligned to the bottom edge behind the title.
                VocAsyncImage(
                    model = R.mipmap.bg_banner,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(xDp(88))
                        .align(Alignment.BottomCenter)
                )
                NewsCommonTitleComposable(
                    viewModel = data,
                    defaultColor = Color.White,
                    modifier = Modifier
                        .padding(horizontal = xDp(13), vertical = xDp(24))
                        .align(Alignment.BottomStart),
                    boxScope = this,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    if (!data.miniUrl.isNullOrEmpty()) {
        // The value read here becomes the effect key, so the effect below reruns each time it
        // differs between compositions.
        val playerState = BannerVideoPlayerV2.instance.playbackState.value
        LaunchedEffect(playerState) {
            // Playback counts only while this page is current, so a page the user has left keeps
            // its cover.
            isVideoPlaying.value =
                BannerVideoPlayerV2.instance.playbackState.value == VideoView.STATE_PLAYING && pagerState.currentPage == index
        }
    }

    // Clears the flag whenever the pager moves off this index, even if the player's state value
    // has not changed.
    LaunchedEffect(pagerState.currentPage) {
        if (pagerState.currentPage != index) {
            isVideoPlaying.value = false
        }
    }
}
