/*
 * A paged ViewModel of card models that registers itself with RxBus on creation and unregisters in
 * onCleared; RxBus delivers NotInterestEvent to onNotInterest, which drops the matching card.
 */
package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.lifecycle.SavedStateHandle
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.NotInterestEvent

/**
 * 新闻列表的 ViewModel，列表项为各类卡片的 model；用户不感兴趣的条目从列表中移除
 */
abstract class BaseNewsListViewModel(savedStateHandle: SavedStateHandle? = null) :
    MvvmBaseComposableModel<BaseComposableModel>(savedStateHandle) {

    init {
        RxBus.getInstance().register(this)
    }

    // 创建后、第一次加载前的准备
    open fun initData() {
    }

    /**
     * A public one-argument method, which is the shape RxBus matches for delivery.
     */
    fun onNotInterest(event: NotInterestEvent) {
        // remove compares by equals; the status turns EMPTY only when this removal empties the
        // list.
        if (items.remove(event.model) && items.isEmpty()) {
            viewStatus.value = ViewStatus.EMPTY
        }
    }

    override fun onCleared() {
        // Queued main-thread deliveries check registration when they run, so after this none reach
        // the cleared model.
        RxBus.getInstance().unregister(this)
        super.onCleared()
    }
}
