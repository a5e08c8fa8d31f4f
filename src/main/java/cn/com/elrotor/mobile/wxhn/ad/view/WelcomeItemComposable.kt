/*
 * Renders one welcome pager page from a Welcome_ad row. The page is a full-screen clickable box
 * that opens data.url in WebPageActivity and logs a welcome_detail event. While this page is the
 * pager's current page and the row has videoJson, an invisible video view starts playing beneath a
 * cover image, which is drawn with an optional tag label. When the shared AdVideoPlayer reports
 * that it is playing this row's videoUrl, the cover is removed and the video shows. A successful
 * image load or the start of playback sets isFirstPageDataLoaded, and a failed image load sets
 * finishNotifyEvent to 1 so that the host activity closes.
 */
package cn.com.elrotor.mobile.wxhn.ad.view

import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import cn.com.elrotor.composebase.composables.VocAndroidView
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import coil.ImageLoader
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import com.evnedor.wxhn.newslist.home.views.ad.AdVideoPlayer
import org.jetbrains.anko.startActivity
import cn.com.elrotor.composebase.dimen.sp

@Composable
fun WelcomeItemComposable(
    data: Welcome_ad, pagerState: PagerState, page: Int,
    isFirstPageDataLoaded: MutableState<Boolean>,
    finishNotifyEvent: MutableState<Int> //关闭页面
) {
    val context = LocalContext.current
    // Only the LaunchedEffect at the end sets this value, and nothing here resets it to false.
    // Once the video plays, the cover stays gone for the life of this composition.
    val isVideoPlaying= remember { mutableStateOf( false ) }
    Box(modifier = Modifier
        .fillMaxSize()
        .clickable {
            // When the url is null or empty, a click neither opens a page nor logs an event.
            if (!TextUtils.isEmpty(data.url)) {
                context.startActivity<WebPageActivity>("url" to data.url, "needSB" to false)
                Monitor.getInstance().onEvent(
                    "welcome_detail",
                    Monitor.buildParams(Pair("url", data.url))
                )
            }
        }) {
        // The view stays in composition only while this page is current. Paging away removes it,
        // and coming back runs the factory again, which builds a new view that plays from the
        // start.
        if ( !data.videoJson.isNullOrEmpty() && pagerState.currentPage==page) {
            VocAndroidView(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(if (isVideoPlaying.value) 1f else 0f),
                factory = {
                    WelcomeVideoAndroidView(context = it, data = data).apply {
                        // The factory runs once per view instance, so recomposition does not call
                        // play again.
                        this.play()
                    }
                }
            )
        }
        if (!isVideoPlaying.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                val imageLoader = ImageLoader.Builder(context)
                    .build()
                // A page without videoJson shows ImageUrl, and a video page shows videoCover while
                // it waits for playback.
                val painterModel = if (data.videoJson.isNullOrEmpty()) {
                    data.ImageUrl
                } else {
                    data.videoCover
                }
                // For a video page, both states refer to the cover, so a failed cover load also
                // closes the activity, and a successful one marks the page loaded before the video
                // starts.
                val painter = rememberAsyncImagePainter(
                    painterModel,
                    imageLoader = imageLoader,
                    onState = { state ->
                        if (state is AsyncImagePainter.State.Success) {
                            isFirstPageDataLoaded.value = true
                        } else if (state is AsyncImagePainter.State.Error) {
                            // 如果图片加载失败，则关闭页面
                            finishNotifyEvent.value = 1
                        }
                    }
                )
                Image(
                    painter,
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The tag is drawn inside the cover box, so it disappears together with the cover
                // once the video plays.
                if (!data.tag.isNullOrEmpty()) {
                    Text(
                        text = data.tag!!,
                        modifier = Modifier
                            .align(alignment = Alignment.Center)
                            .padding(xDp(10))
                            .clip(RoundedCornerShape(xDp(3)))
                            .background(color = Color(0x80000000))
                            .padding(horizontal = xDp(5), vertical = xDp(3)),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        fontSize = sp(11)
                    )
                }
            }
        }
    }
    // Re-runs whenever the shared player's state changes. It acts only on playing for this item's
    // own videoUrl, so another item's playback cannot reveal this video. Reaching it also counts
    // as the first page being loaded.
    LaunchedEffect( AdVideoPlayer.getInstance().playerState.value ){
        // Comparing currentUrl matters because a single player instance is shared by every page.
        if (AdVideoPlayer.getInstance().playerState.value == AdVideoPlayer.STATE_PLAYING && AdVideoPlayer.getInstance().currentUrl == data.videoUrl){
            isVideoPlaying.value = true
            isFirstPageDataLoaded.value = true
        }
    }
}
