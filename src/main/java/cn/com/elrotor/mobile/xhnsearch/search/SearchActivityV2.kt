/*
 * Shows the search page's frequent channels above its recommended services. beforeContent requests
 * the services, and a successful response writes them into a Compose state property, so the
 * services block recomposes with the new list. The channels come from shared preferences. Code
 * outside this class can read the list, but only this class sets it.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnsearch.api.SearchApi
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceData
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServicePackage

/**
 * 搜索页，extra "keyword" 为点击的热搜词。显示常去频道和推荐服务
 */
class SearchActivityV2 : BaseComposeActivity() {
    // 推荐服务，来自服务器
    var services: List<ServiceData> by mutableStateOf(emptyList())
        private set

    /**
     * Until a response arrives the list stays empty, and a failure keeps it empty because
     * onFailure does nothing; a null data field also gives an empty list.
     */
    override fun beforeContent() {
        ApixhncloudApi.getService(SearchApi::class.java).getRecommendServices()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<ServicePackage> {
                override fun onSuccess(t: ServicePackage, isFromCache: Boolean) {
                    services = t.data ?: emptyList()
                }

                override fun onFailure(e: ResponseThrowable) {
                }
            }))
    }

    @Composable
    override fun content() {
        // remember reads the preferences once and keeps that list across recompositions.
        val channels = remember { SharedPreferencesTools.getOftenChannels() }
        Column {
            FavoriteChannelsThemedContent(channels).renderThemedFavoriteChannels()
            SearchActivityV2RecommendServices(this@SearchActivityV2).renderRecommendServices()
        }
    }
}
