/*
 * Loads reporter action pages and maps each entry to a ReporterActionRecyclerViewItemViewModel
 * card. load requests the current pageNumber with PAGE_SIZE items and subscribes this model as the
 * observer. onSuccess maps the page and reports it with an empty flag and a full-page flag.
 */
package cn.com.elrotor.mobile.xiangwen.home.reporteraction

import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xiangwen.api.ReporterActionListPackage
import cn.com.elrotor.mobile.xiangwen.api.XiangWenApi

/**
 * 记者行动列表，按页加载；一页不满 PAGE_SIZE 条即为最后一页
 */
class ReporterActionModel(listener: IBaseModelListener<List<BaseViewModel?>?>) :
    MvvmBaseModel<ReporterActionListPackage, List<BaseViewModel?>?>(listener, true) {

    override fun load() {
        ApixhncloudApi.getService(XiangWenApi::class.java)
            .getReporterActionList(pageNumber, PAGE_SIZE)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: ReporterActionListPackage, isFromCache: Boolean) {
        // With PAGE_SIZE 10, a page of ten gives the flags false then true, three gives false then
        // false, and a missing list counts as empty.
        val list = t.data?.list ?: emptyList()
        notifyResultToListener(list.map { toViewModel(it) }, list.isEmpty(), list.size >= PAGE_SIZE)
    }

    private fun toViewModel(bean: ReporterActionListPackage.ReporterAction) = ReporterActionRecyclerViewItemViewModel().apply {
        id = bean.id
        type = bean.type
        url = bean.url
        title = bean.title
        // A null title becomes an empty AnnotatedString, so the card title is never null even
        // though title itself may stay null.
        composeTitle = AnnotatedString(bean.title ?: "")
        content = bean.content
        firstImage = bean.images?.getOrNull(0)
        secondImage = bean.images?.getOrNull(1)
        thirdImage = bean.images?.getOrNull(2)
        footerStart = bean.source
        footerEnd = bean.time
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
