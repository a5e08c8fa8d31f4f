package cn.com.elrotor.mobile.wxhn.services

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.main.news.NewsSubscribeComposableModel

/**
 * 新闻服务：投票与点赞交给服务器（点赞记在本机），打开栏目即在新闻首页切到该栏目
 */
class NewsServiceImpl : INewsService {
    override fun vote(voteId: String, answer: String, observer: BaseObserver<VocBaseResponse>) {
        ApixhncloudApi.getService(NewsServiceApi::class.java).vote(voteId, answer).subscribe(observer)
    }

    override fun zan(id: String, observer: BaseObserver<VocBaseResponse>) {
        SharedPreferencesTools.setZan(id)
        ApixhncloudApi.getService(NewsServiceApi::class.java).zan(id).subscribe(observer)
    }

    override fun openChannel(channelName: String, channelId: String, index: Int) {
        val owner = ForegroundManager.getInstance().getCurrentActivity() as? ViewModelStoreOwner ?: return
        val model = ViewModelProvider(owner)[NewsSubscribeComposableModel::class.java]
        val tab = model.tabList.indexOfFirst { it.channelId == channelId }.takeIf { it >= 0 } ?: index
        if (tab in model.tabList.indices) model.currentIndex.value = tab
    }
}
