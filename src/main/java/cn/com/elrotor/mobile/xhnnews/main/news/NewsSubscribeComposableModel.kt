/*
 * Holds the news home page's channel tabs as Compose state and fetches them from the server.
 * Construction calls load at once, and the error page's refresh click calls it again. On success
 * it waits for ChannelTagInstance.load to call back before writing the activity, the new-column
 * flag and the tab list. A failed request, or a reply with no tabs, sets isError.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import cn.com.elrotor.mobile.common.basicdata.channeltag.ChannelTagInstance
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 新闻首页的栏目：从服务器取栏目和二级标签，失败时 isError
 */
class NewsSubscribeComposableModel : ViewModel() {
    val tabList = mutableStateListOf<NewsListParams>()
    val initialPage = 0

    // 外部指定的当前栏目
    val currentIndex = mutableStateOf(0)
    val huodong = mutableStateOf<Huodong?>(null)
    val isSmallActivityExpanded = mutableStateOf(true)

    // 有新栏目时提示订阅
    val showSubscribeTips = mutableStateOf(false)
    val isError = mutableStateOf(false)

    init {
        load()
    }

    fun load() {
        isError.value = false
        ApixhncloudApi.getService(NewsChannelApi::class.java).getChannels()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<NewsChannelPackage> {
                override fun onSuccess(t: NewsChannelPackage, isFromCache: Boolean) {
                    val data = t.data
                    // 二级标签取到后再显示栏目
                    ChannelTagInstance.load {
                        huodong.value = data?.huodong
                        showSubscribeTips.value = data?.hasNewColumn == true
                        // Clearing before refilling makes a reload replace the tabs instead of
                        // appending to them.
                        tabList.clear()
                        tabList.addAll(data?.list ?: emptyList())
                        // A missing or empty list counts as an error, so isError is true both on
                        // failure and on a successful reply with no tabs.
                        isError.value = tabList.isEmpty()
                    }
                }

                override fun onFailure(e: ResponseThrowable) {
                    isError.value = true
                }
            }))
    }
}
