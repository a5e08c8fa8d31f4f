/*
 * Loads complaint list pages of the given list type and maps each entry to a ComplaintViewModel
 * card. load requests the current pageNumber with PAGE_SIZE items and subscribes this model as the
 * observer. onSuccess maps the page and reports it to the listener with an empty flag and a
 * full-page flag.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xiangwen.api.ComplaintListPackage
import cn.com.elrotor.mobile.xiangwen.api.XiangWenApi

/**
 * 投诉列表（listType 见 XiangWenApi.getComplaintList），按页加载；一页不满 PAGE_SIZE 条即为最后一页
 */
class ComplaintListModel(
    listener: IBaseModelListener<List<BaseComposableModel?>?>,
    private val listType: String
) : MvvmBaseModel<ComplaintListPackage, List<BaseComposableModel?>?>(listener, true) {

    override fun load() {
        ApixhncloudApi.getService(XiangWenApi::class.java)
            .getComplaintList(listType, pageNumber, PAGE_SIZE)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: ComplaintListPackage, isFromCache: Boolean) {
        // A missing data or list counts as an empty page. With PAGE_SIZE 10, ten entries give the
        // flags false and true, seven give false and false, and none give true and false.
        val list = t.data?.list ?: emptyList()
        notifyResultToListener(list.map { toViewModel(it) }, list.isEmpty(), list.size >= PAGE_SIZE)
    }

    /**
     * content fills both the body and the card text, title fills both title and detailTitle,
     * missing tagColors become an empty list, and images past the third are dropped.
     */
    private fun toViewModel(bean: ComplaintListPackage.Complaint) = ComplaintViewModel().apply {
        title = bean.title
        content = bean.content
        composeContent = bean.content
        status = bean.status
        detailUrl = bean.url
        complaintId = bean.id
        detailTitle = bean.title
        type = bean.type
        videoImage = bean.videoImage
        image1 = bean.images?.getOrNull(0)
        image2 = bean.images?.getOrNull(1)
        image3 = bean.images?.getOrNull(2)
        location = bean.location
        time = bean.time
        hasResponse = bean.hasResponse
        tagColors = bean.tagColors ?: emptyList()
        responderTag = bean.responderTag
        responderName = bean.responderName
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
