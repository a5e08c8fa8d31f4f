/*
 * Paged loader for the account lists. load requests the current page from the focuslist or
 * selectfocus endpoint, and onSuccess hands the items to the base model's listener.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.selectfocus

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusApi
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.XinHuNanHaoFocusListPackage

/**
 * 新湖南号列表，按页加载：isFocusList 为已关注的号，否则为可选择关注的号；type 为列表类型
 */
class XinHuNanHaoFocusListModel(
    listener: IBaseModelListener<List<BaseComposableModel?>?>,
    private val isFocusList: Boolean,
    private val type: String
) : MvvmBaseModel<XinHuNanHaoFocusListPackage, List<BaseComposableModel?>?>(listener, true) {

    /**
     * pageNumber comes from MvvmBaseModel. This model is passed as both arguments of BaseObserver,
     * so the reply arrives in the onSuccess below.
     */
    override fun load() {
        ApixhncloudApi.getService(XinHuNanHaoFocusApi::class.java)
            .getFocusList(if (isFocusList) "focuslist" else "selectfocus", type, pageNumber)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: XinHuNanHaoFocusListPackage, isFromCache: Boolean) {
        val list = t.data?.list ?: emptyList()
        // The second argument is whether the list is empty, and the third is whether at least
        // PAGE_SIZE items came back. For example, 10 items give true and 7 give false.
        notifyResultToListener(list, list.isEmpty(), list.size >= PAGE_SIZE)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
