/*
 * Fetches one page of a category's witnesses using the model's pageNumber and PAGE_SIZE, then
 * turns each response item into a Witness bean for the listener. The order lambda is called inside
 * load(), so each request uses the sort that is selected at that moment rather than the one in
 * effect when the model was built.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list

import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.api.MediaApi

/**
 * 一个分类的目击者，按页加载；order 为 "0" 最新、"1" 最热
 */
class WitnessListModel(
    listener: IBaseModelListener<List<BaseViewModel?>?>,
    private val classId: String,
    private val order: () -> String
) : MvvmBaseModel<WitnessListPackage, List<BaseViewModel?>?>(listener, true) {

    override fun load() {
        ApixhncloudApi.getService(MediaApi::class.java)
            .getWitnessList(classId, order(), pageNumber, PAGE_SIZE)
            .subscribe(BaseObserver(this, this))
    }

    override fun onSuccess(t: WitnessListPackage, isFromCache: Boolean) {
        val list = t.data?.list ?: emptyList()
        // A null data or list becomes an empty page. With PAGE_SIZE 10, a page of 10 items reports
        // a full page and one of 4 reports a short one.
        notifyResultToListener(list.map { item ->
            Witness().apply {
                // Fields are copied one to one, with nulls passed through unchanged.
                id = item.id
                title = item.title
                picture = item.picture
                is_top = item.is_top
                is_jing = item.is_jing
                username = item.username
                upvote = item.upvote
            }
        }, list.isEmpty(), list.size >= PAGE_SIZE)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
