/*
 * Loads the XiangWen home header once per instance and exposes it as a Compose state list that the
 * header reads by position. On success the response becomes a grid model, a broadcast model and a
 * banner model. These follow a plain BaseComposableModel, so each block keeps its index.
 */
package cn.com.elrotor.mobile.xiangwen.home

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xiangwen.api.XiangWenApi
import cn.com.elrotor.mobile.xiangwen.api.XiangWenHomePackage
import cn.com.elrotor.mobile.xiangwen.home.views.banner.XiangwenBannerViewModel
import cn.com.elrotor.mobile.xiangwen.home.views.broadcastview.BroadcastViewModel
import cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.GridViewPagerItemViewModel
import cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.GridViewPagerViewModel

/**
 * 湘问首页头部，创建时从服务器加载
 */
class XiangWenHomeViewModel : ViewModel(), MvvmNetworkObserver<XiangWenHomePackage> {
    // 头部各块，按位置读取：0 头部卡片（logo 与投诉按钮，没有数据），1 宫格，2 播报，3 轮播图；加载前为空
    val children = mutableStateListOf<Any>()

    init {
        // The request is sent from init, so each instance loads once; nothing here loads it again.
        ApixhncloudApi.getService(XiangWenApi::class.java).getHome().subscribe(BaseObserver(null, this))
    }

    override fun onSuccess(t: XiangWenHomePackage, isFromCache: Boolean) {
        // A response without data leaves the children as they were.
        val data = t.data ?: return
        val grid = GridViewPagerViewModel().apply {
            // A missing grid gives no items; each badge count is written into the item's existing
            // badgeCount state instead of replacing it.
            items = data.grid.orEmpty().map {
                GridViewPagerItemViewModel().apply {
                    type = it.type
                    iconUrl = it.icon
                    title = it.title
                    badgeCount.intValue = it.badgeCount
                }
            }.toMutableList()
        }
        // Clearing first makes a repeated success replace the four blocks rather than append more.
        children.clear()
        children.addAll(
            listOf(BaseComposableModel(), grid, BroadcastViewModel(data.broadcast.orEmpty()), XiangwenBannerViewModel(data.banner.orEmpty()))
        )
    }

    // 加载失败时头部只有 logo 卡片
    override fun onFailure(e: ResponseThrowable) {
    }
}
