/*
 * Chooses and builds the news screen for one channel: a web page when the channel is a url-type
 * with a non-empty url, otherwise a themed news list that may be split into secondary-tag tabs.
 * Each list gets a ViewModel chosen by channel type and stored under a key made from the
 * serialized params plus the current city. Resume and pause status comes down from the caller's
 * listStatus and, for tabs, also from which pager page is current. isRegularChannel and
 * isWebViewList are the checks that pick these branches.
 */
package com.evnedor.wxhn.newslist.home

import android.app.Activity
import android.text.TextUtils
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.composables.ComposeContextHelper
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable
import cn.com.elrotor.composebase.newslist.SecondChannelListComposable
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagInstance
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagListBean
import cn.com.elrotor.mobile.common.livedata.ChangeCityColumnLiveData
import cn.com.elrotor.mobile.common.rxbusevent.MainActivityBottomItemNewsButtonUpdateEvent
import cn.com.elrotor.mobile.common.services.newslist.NewsListStringType
import cn.com.elrotor.mobile.common.x5webview.X5WebViewComposable
import cn.com.elrotor.mobile.common.x5webview.X5WebViewRefreshType
import com.evnedor.wxhn.newslist.home.airefresh.ComposeAiRefreshNewsListComposableModel
import com.evnedor.wxhn.newslist.home.newslistwithbanner.NewsListWithBannerComposableModel
import com.evnedor.wxhn.newslist.home.toutiao.ToutiaoNewsListViewModel
import java.util.ArrayList

@Composable
fun XhnNewsCategoryComposable(
    newsListParams: NewsListParams,
    listStatus: State<ComposableStatus>,
) {
    // isWebViewList has already required a non-empty url, so the url!! below cannot hit null on
    // this branch.
    if (isWebViewList(newsListParams)) {
        X5WebViewComposable(
            url = newsListParams.url!!,
            refreshType = X5WebViewRefreshType.SMART_REFRESH_LAYOUT,
        )
        // The effect restarts on every status change, so the event is posted again on each return
        // to ON_RESUMED; for a channel named "Local" the tag is "NewsCategoryFragment_Local".
        LaunchedEffect(listStatus.value) {
            if (listStatus.value == ComposableStatus.ON_RESUMED) {
                RxBus.getInstance().post(
                    MainActivityBottomItemNewsButtonUpdateEvent(
                        false,
                        false,
                        "NewsCategoryFragment_${newsListParams.name}"
                    )
                )
            }
        }
    } else {
        Theme {
            //二级频道
            val channelTagList: List<ChannelTagListBean.Clas>? =
                ChannelTagInstance.getChannelTagList(
                    newsListParams.channelId
                )
            // Titles come from the tags only when the tag list is non-empty and the channel is
            // regular; three tags give three titles, while an empty list or a special type gives
            // one title, the channel name or "" if that is null.
            val navTitle =
                ArrayList<String>().apply {
                    if (!channelTagList.isNullOrEmpty() && isRegularChannel(
                            newsListParams.type ?: ""
                        )
                    ) {
                        channelTagList.forEach {
                            add(it.name)
                        }
                    } else {
                        add(newsListParams.name ?: "")
                    }
                }
            // Only a null tag list skips the tab bar; an empty but non-null list still goes
            // through the pager with one fallback tab.
            if (channelTagList == null) {
                // 0层
                XhnNewsListComposable(
                    newsListParams = newsListParams,
                    listStatus = listStatus,
                )
            } else {
                // 顶部导航条
                val pagerState = rememberPagerState(pageCount = { navTitle.size })
                // The page count follows navTitle.size, and user swiping is off, so pages change
                // only through pagerState.
                SecondChannelListComposable(
                    0,
                    categoryList = navTitle,
                    pagerState = pagerState,
                ) {
                    // 0层
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        userScrollEnabled = false,
                    ) { page ->
                        val newsListParams =
                            GsonUtils.fromJson(
                                GsonUtils.toJson(newsListParams),
                                NewsListParams::class.java
                            )!!.apply {
                                // Only tag tabs load their tag. The single fallback tab keeps the
                                // channel's own.
                                if (channelTagList.isNotEmpty() && isRegularChannel(type ?: "")) {
                                    // Indexing channelTagList by page is in range because the page
                                    // count equals the tag count whenever this same condition
                                    // holds, as navTitle was filled from that list under the same
                                    // test.
                                    name = channelTagList[page].name
                                    channelId = channelTagList[page].id
                                    columnUrl = channelTagList[page].columnUrl
                                    flag = channelTagList[page].flag
                                    sortOrder = channelTagList[page].sortOrder
                                }
                            }
                        // A tab list reserves space for the tab bar at the top, and its status
                        // also depends on whether its page is the current one.
                        XhnNewsListComposable(
                            newsListParams = newsListParams,
                            pagerState = pagerState,
                            page = page,
                            withPaddingTop = true,
                            listStatus = listStatus,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds one news list: picks the ViewModel class from the type, fetches or creates the ViewModel
 * from the activity's store, and derives the list's status.
 */
@Composable
fun XhnNewsListComposable(
    pagerState: PagerState? = null,
    page: Int = 0,
    withPaddingTop:Boolean = false,
    newsListParams: NewsListParams,
    listStatus: State<ComposableStatus>,
) {
    // 初始化 ViewModel
    val context = ComposeContextHelper.getLifecycleOwner("XhnNewsListComposable") as Activity
    // Type matching ignores case; TOUTIAO and TUIJIAN each get their own model, and any other
    // type, null included, gets the banner model.
    val viewModelClass = if (NewsListStringType.TOUTIAO.value.equals(newsListParams.type, true)) {
        ToutiaoNewsListViewModel::class.java
    } else
        if (NewsListStringType.TUIJIAN.value.equals(newsListParams.type, true)) {
            ComposeAiRefreshNewsListComposableModel::class.java
        } else {
            NewsListWithBannerComposableModel::class.java
        }
    // Only app id "122" turns on the special style. This is set before the ViewModel key is built,
    // so the key stays the same when the screen recomposes.
    if (ComposeBaseApplication.instance!!.getAppId() == "122") {
        // 指定应用开启特殊样式
        newsListParams.isSpecial = true
    }
    // The key is the params JSON plus the current city, so the same channel in another city gets a
    // separate ViewModel, while a matching key returns the stored one without calling the factory.
    // The factory repeats the class choice above, and the unchecked cast relies on both choices
    // agreeing.
    val viewModel =
        ViewModelProvider(LocalContext.current as ViewModelStoreOwner, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return (if (NewsListStringType.TOUTIAO.value.equals(newsListParams.type, true)) {
                    ToutiaoNewsListViewModel(newsListParams)
                } else
                    if (NewsListStringType.TUIJIAN.value.equals(newsListParams.type, true)) {
                        ComposeAiRefreshNewsListComposableModel(newsListParams)
                    } else {
                        NewsListWithBannerComposableModel(newsListParams)
                    }) as T
            }
        }).get(
            GsonUtils.toJson(newsListParams) + ChangeCityColumnLiveData.getCurrentCity(),
            viewModelClass
        )

    // Tab lists get xDp(45) of top padding, and other lists get none.
    NewsListComposable(
        paddingTop = if (withPaddingTop) xDp(45) else 0.dp,
        viewModel,
        newsListParams = newsListParams,
        status = derivedStateOf {
            // The outer screen must be resumed whatever the tab state is.
            val isFirstLevelResume = listStatus.value == ComposableStatus.ON_RESUMED
            // Lists outside tabs, or lists with no pager, count as shown; for a tab on page 1
            // while the pager shows page 2, this is false, so the list is paused.
            val isSecondLevelResume = !withPaddingTop || pagerState == null || pagerState.currentPage == page
            if (isFirstLevelResume && isSecondLevelResume) ComposableStatus.ON_RESUMED else ComposableStatus.ON_PAUSED
        },
    ) {}
}

/**
 * Returns false for the leader and topic tag list type or read history, both matched with case,
 * and for my favorite, matched ignoring case; callers pass "" for a null type, which counts as
 * regular.
 */
fun isRegularChannel(classType: String) :Boolean{
    return (!NewsListStringType.LEADER_RELATED_NEWS_AND_ZHUANGTI_TAG_NEWS_LIST.value.equals(
        classType
    ) //是否领导文章
            && !NewsListStringType.READ_HISTORY.value.equals(classType)
            && !NewsListStringType.MY_FAVORITE.value.equals(
        classType,
        true
    )) //是否阅读历史或我的收藏
}

/**
 * app栏目中，是否模板类型为url栏目
 */
fun isWebViewList(newsListParams: NewsListParams) = ("url".equals(newsListParams.type, true) || "1".equals(newsListParams.type, true)) && !TextUtils.isEmpty(
    newsListParams.url
)
