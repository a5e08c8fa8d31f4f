/*
 * Keeps the hot search words in one shared instance as Compose state, so composables that read
 * hotSearchList recompose when the list is replaced. loadHotSearch subscribes to HotSearchApi
 * through BaseObserver and swaps in the response data on success.
 */
package cn.com.elrotor.mobile.common.basicdata.hotsearch

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 热搜词，启动时从服务器取得，顶部搜索框轮播显示
 */
class HotSearchInstance private constructor() {
    var hotSearchList: List<String> by mutableStateOf(emptyList())
        /**
         * Only loadHotSearch writes the list.
         */
        private set

    /**
     * Reads the state, so a composable that calls this also follows changes.
     */
    fun hotSearchCount() = hotSearchList.size

    fun loadHotSearch() {
        ApixhncloudApi.getService(HotSearchApi::class.java).getHotSearchList()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<HotSearchPackage> {
                override fun onSuccess(t: HotSearchPackage, isFromCache: Boolean) {
                    // A null data field becomes an empty list, so the property is never null.
                    hotSearchList = t.data ?: emptyList()
                }

                // A failed request keeps the previous list, which is empty until the first
                // success.
                override fun onFailure(e: ResponseThrowable) {
                }
            }))
    }

    companion object {
        @JvmStatic
        val instance = HotSearchInstance()
    }
}
