/*
 * Renders a favorite button for a video player, an icon over a text label, whose icon shows
 * whether the current item is in the user's favorites. Tapping the icon calls toggleFavorite,
 * which sends the request through INewsService, or through ShoucangUtil after parsing the item's
 * JSON when that service is not used. Both paths answer through the two callback objects built in
 * the composable. On a state code of 1 they flip viewModel.shoucangStatus and the local state
 * together, post a change through FavoriteNotifier and show the server message. Users who are not
 * logged in get a toast and are sent to the login screen instead.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.db.ShoucangUtil
import cn.com.elrotor.mobile.common.db.tables.News_list
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.common.x5webview.FavoriteNotifier
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
internal fun VideoPlayerHomeShoucangComposable(
    modifier: Modifier,
    viewModel: VideoViewModel
) {
    val context = LocalContext.current
    // Seeded from the view model, and again whenever its flag changes (as checkShoucang does after
    // the first composition); the callbacks below update it alongside viewModel.shoucangStatus.
    val shoucangStatusState = remember(viewModel.shoucangStatus.value) {
        mutableStateOf(viewModel.shoucangStatus.value)
    }

    // Rebuilt on every recomposition and captured by the click handler below; only stateCode 1
    // marks the item as favorited, and any other code changes nothing and shows nothing.
    val addFavoriteCallBack = object : MvvmNetworkObserver<VocBaseResponse> {
        override fun onSuccess(data: VocBaseResponse?, isFromCache: Boolean) {
            if (data?.stateCode == 1) {
                viewModel.shoucangStatus.value = true
                shoucangStatusState.value = true
                FavoriteNotifier.notifyChanged(RxBus.getInstance())
                if (!TextUtils.isEmpty(data.message)) MyToast.show(msg = data.message)
            }
        }

        // Failures change no state; the error text is toasted only when present.
        override fun onFailure(e: ResponseThrowable?) {
            if (e != null && !TextUtils.isEmpty(e.message)) {
                MyToast.show(msg = e.message)
            }
        }
    }

    // Mirror of the add callback: stateCode 1 clears both flags, so the icon switches back to the
    // unfavorited image.
    val delFavoriteCallBack = object : MvvmNetworkObserver<VocBaseResponse> {
        override fun onSuccess(data: VocBaseResponse?, isFromCache: Boolean) {
            if (data?.stateCode == 1) {
                viewModel.shoucangStatus.value = false
                shoucangStatusState.value = false
                FavoriteNotifier.notifyChanged(RxBus.getInstance())
                if (!TextUtils.isEmpty(data.message)) MyToast.show(msg = data.message)
            }
        }

        override fun onFailure(e: ResponseThrowable?) {
            if (e != null && !TextUtils.isEmpty(e.message)) {
                MyToast.show(msg = e.message)
            }
        }
    }

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Runs each time this column's content composes; if it changes shoucangStatus, the
        // remember key above changes and the local state is reseeded.
        viewModel.checkShoucang()
        // A non-empty icon_liked or icon_like from the view model is loaded as a remote image, and
        // an empty one falls back to the bundled mipmap, which is why the model is typed Any.
        val icon: Any = if (shoucangStatusState.value == true) {
            if (TextUtils.isEmpty(viewModel.icon_liked)) com.evnedor.wxhn.newslist.R.mipmap.ic_shoucanged
            else viewModel.icon_liked
        } else {
            if (TextUtils.isEmpty(viewModel.icon_like)) com.evnedor.wxhn.newslist.R.mipmap.icon_shoucang
            else viewModel.icon_like
        }
        // The caller's modifier is applied to the image only, so the icon is clickable and the
        // label is not.
        AsyncImage(
            model = icon,
            contentDescription = null,
            modifier = modifier
                .padding(bottom = xDp(3))
                .clickable {
                    toggleFavorite(
                        viewModel,
                        addFavoriteCallBack,
                        delFavoriteCallBack
                    )
                }
        )
        Text(
            text = "收藏",
            color = Color.Unspecified,
            fontSize = sp(11),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Chooses add or remove from viewModel.shoucangStatus rather than the composable's local copy, and
 * hands each request only its matching callback.
 */
internal fun toggleFavorite(
    viewModel: VideoViewModel,
    addFavoriteCallBack: MvvmNetworkObserver<VocBaseResponse>,
    delFavoriteCallBack: MvvmNetworkObserver<VocBaseResponse>
) {
    if (SharedPreferencesTools.isLogin()) {
        // Service path: the request uses the view model's news_id, url and title; if no
        // INewsService loads, the ?. calls skip the request.
        if (ComposeBaseApplication.useNewsService) {
            val newsId = viewModel.news_id
            val title = viewModel.title.toString()
            val url = viewModel.url
            val iNewsService = VocServiceLoader.load(INewsService::class.java)
            if (viewModel.shoucangStatus.value == true) {
                iNewsService?.delFavorite(newsId, url, title, delFavoriteCallBack)
            } else {
                iNewsService?.addFavorite(newsId, url, title, addFavoriteCallBack)
            }
        } else {
            // Local path: if parsing the stored JSON yields null, run is skipped and the tap has
            // no effect, not even a toast.
            val news_list = GsonUtils.fromJson(viewModel.newsListString, News_list::class.java)
            news_list?.run {
                if (viewModel.shoucangStatus.value == true) {
                    ShoucangUtil.delShoucang(newsID, ClassID, zt.toString(), delFavoriteCallBack)
                } else {
                    // The record copies fields one by one, derives itemType from the atlas,
                    // big-picture and picture flags, and takes video only when it is non-empty.
                    val shoucang = Shoucang()
                    shoucang.newsID = news_list.newsID
                    shoucang.ClassID = news_list.ClassID
                    shoucang.zt = news_list.zt
                    shoucang.ClassCn = news_list.ClassCn
                    shoucang.flag = news_list.flag
                    shoucang.IsAtlas = news_list.IsAtlas
                    shoucang.IsPic = news_list.IsPic
                    shoucang.pic = news_list.pic
                    shoucang.PublishTime = news_list.PublishTime
                    shoucang.title = news_list.title
                    shoucang.Url = news_list.Url
                    shoucang.IsBigPic = news_list.IsBigPic
                    shoucang.BigPic = news_list.BigPic
                    shoucang.from = news_list.from
                    shoucang.itemType = News_list.getFavItemType(news_list.IsAtlas, news_list.IsBigPic, news_list.IsPic)
                    if (!TextUtils.isEmpty(news_list.video)) shoucang.video = news_list.video
                    ShoucangUtil.addShoucang(shoucang, addFavoriteCallBack)
                }

                // Runs after the add or delete call above, so an empty newsID only affects what
                // happens here; the analytics event is logged for both adding and removing.
                if (!TextUtils.isEmpty(news_list.newsID)) {
                    Monitor.getInstance().onEvent(
                        "video_list_fav",
                        Monitor.buildParams(
                            Pair("class_id", news_list.ClassID),
                            Pair("news_id", news_list.newsID)
                        )
                    )
                } else {
                    MyToast.show(msg = "无内容收藏")
                }
            }
        }
    } else {
        // Not logged in: nothing is sent, and the login screen is opened with the application
        // context.
        MyToast.show(msg = "您还未登录,请先登录")
        val iLoginService = VocServiceLoader.load(ILoginService::class.java)
        iLoginService.gotoLogin(ComposeBaseApplication.context)
    }
}
