/*
 * Caches channel tag lists by channel id in a snapshot state map. load fetches them and rebuilds
 * the map on success, and getChannelTagList reads from it, so composables that read a channel
 * recompose after a reload.
 */
package cn.com.elrotor.mobile.common.basicdata.channeltag

import androidx.compose.runtime.mutableStateMapOf
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 栏目的二级标签，从服务器取得后缓存
 */
object ChannelTagInstance {
    private val tags = mutableStateMapOf<String, List<ChannelTagListBean.Clas>>()

    /**
     * 栏目的二级标签；没有二级标签的栏目为 null
     */
    @JvmStatic
    fun getChannelTagList(channelId: String?): List<ChannelTagListBean.Clas>? = tags[channelId]

    /**
     * 从服务器取二级标签，完成后（失败时缓存不变）回调
     */
    @JvmStatic
    fun load(onLoaded: () -> Unit) {
        ApixhncloudApi.getService(ChannelTagApi::class.java).getChannelTags()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<ChannelTagListBean> {
                override fun onSuccess(t: ChannelTagListBean, isFromCache: Boolean) {
                    // The map is cleared before it is refilled, so channels missing from the new
                    // response lose their old tags. Entries without an id or with an empty list
                    // are skipped, so such a channel is looked up as null, not as an empty list.
                    tags.clear()
                    t.data?.forEach { channel ->
                        val list = channel.list
                        if (channel.channelId != null && !list.isNullOrEmpty()) tags[channel.channelId!!] = list
                    }
                    onLoaded()
                }

                override fun onFailure(e: ResponseThrowable) {
                    onLoaded()
                }
            }))
    }
}
