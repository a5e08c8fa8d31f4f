/*
 * Screen for one topic. It fetches the topic by the intent's id, shows loading, empty, error or
 * content through Tips, and lays out a header above a lazy list of tag sections. The topic is
 * Compose state, so the content recomposes when the reply arrives. Lifecycle changes and list
 * scrolling are copied into the topic's status fields, and the header's banner reads these to
 * decide when to auto-advance.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.mobile.common.db.tables.Zhuanti
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.zhuanti.composable.ZhuanTiBodyItemComposable
import cn.com.elrotor.mobile.xhnnews.zhuanti.composable.ZhuanTiHeadComposable

/**
 * 专题页，extra "zhuanti_id" 为专题 id：头部，其下为各标签的新闻
 */
class ZhuantiActivity : BaseComposeActivity() {
    private val viewStatus = mutableStateOf(ViewStatus.LOADING)
    /**
     * Plain field rather than state. It is set before viewStatus changes, so the text is ready
     * when Tips reads it.
     */
    private var errorMessage = ""
    private var zhuanti by mutableStateOf<Zhuanti?>(null)

    override fun beforeContent() {
        load()
    }

    override fun getActionBarTitle() = zhuanti?.title ?: ""

    override fun onResume() {
        super.onResume()
        // zhuanti is null until the reply arrives, so a resume before then is not recorded.
        zhuanti?.composableStatus?.value = ComposableStatus.ON_RESUMED
    }

    override fun onPause() {
        zhuanti?.composableStatus?.value = ComposableStatus.ON_PAUSED
        super.onPause()
    }

    private fun load() {
        viewStatus.value = ViewStatus.LOADING
        ApixhncloudApi.getService(ZhuantiApi::class.java).getZhuanti(intent.getStringExtra("zhuanti_id"))
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<ZhuantiPackage> {
                override fun onSuccess(t: ZhuantiPackage, isFromCache: Boolean) {
                    zhuanti = t.data
                    // A reply without data shows the empty state rather than an error.
                    viewStatus.value = if (t.data == null) ViewStatus.EMPTY else ViewStatus.SHOW_CONTENT
                }

                override fun onFailure(e: ResponseThrowable) {
                    errorMessage = e.message ?: ""
                    viewStatus.value = ViewStatus.REFRESH_ERROR
                }
            }))
    }

    @Composable
    override fun content() {
        Tips(viewStatus, { load() }, { errorMessage }) {
            // Nothing renders in the content slot while the topic is null.
            val item = zhuanti ?: return@Tips
            val state = rememberLazyListState()
            // Keyed on the scroll flag, so the effect reruns on each start and stop of scrolling.
            LaunchedEffect(state.isScrollInProgress) {
                item.listScrollStatus.value = if (state.isScrollInProgress) ListScrollStatus.SCROLLING else ListScrollStatus.STOPPED
            }
            Column {
                ZhuanTiHeadComposable(item, state)
                LazyColumn(state = state) {
                    // Header tag clicks scroll this same state to the item at the tag's own
                    // position, so the order of tagList must match tagNewsList.
                    itemsIndexed(item.tagNewsList) { index, tag -> ZhuanTiBodyItemComposable(tag, item, index == 0) }
                }
            }
        }
    }
}
