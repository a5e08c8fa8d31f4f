/*
 * Loads the live list when the view model is created and again on each refresh(), and receives the
 * result through its own onSuccess and onFailure. A successful load replaces the list. A failure
 * keeps whatever was shown before, so an error screen appears only when nothing has loaded yet.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.api.MediaApi
import cn.com.elrotor.mobile.xhnmedia.live.views.live.LiveViewModel

/**
 * 视听直播页：创建后加载各直播模块，只保留有直播的模块
 */
class MediaLiveViewModel : ViewModel(), MvvmNetworkObserver<MediaLivePackage> {
    val lives = mutableStateListOf<LiveViewModel>()
    val viewStatus = mutableStateOf(ViewStatus.LOADING)
    /**
     * Written only by onFailure, where a null message becomes an empty string; onSuccess leaves it
     * untouched.
     */
    var errorMessage = ""
        private set

    init {
        refresh()
    }

    fun refresh() {
        // refresh does not set viewStatus back to LOADING, so the current status stays until one
        // of the callbacks below runs.
        ApixhncloudApi.getService(MediaApi::class.java).getLiveList().subscribe(BaseObserver(null, this))
    }

    override fun onSuccess(t: MediaLivePackage, isFromCache: Boolean) {
        lives.clear()
        // A null data or list counts as no modules, which leads to EMPTY on the next line.
        lives.addAll(t.data?.list?.filter { it.dataList.isNotEmpty() } ?: emptyList())
        viewStatus.value = if (lives.isEmpty()) ViewStatus.EMPTY else ViewStatus.SHOW_CONTENT
    }

    override fun onFailure(e: ResponseThrowable) {
        errorMessage = e.message ?: ""
        // For example, a failed refresh with three modules already shown keeps SHOW_CONTENT, while
        // a failed first load shows REFRESH_ERROR.
        viewStatus.value = if (lives.isEmpty()) ViewStatus.REFRESH_ERROR else ViewStatus.SHOW_CONTENT
    }
}
