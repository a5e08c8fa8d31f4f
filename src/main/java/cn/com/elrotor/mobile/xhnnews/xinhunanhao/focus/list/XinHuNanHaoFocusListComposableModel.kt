/*
 * View model for the focus list: it supplies a XinHuNanHaoFocusListModel flagged as a focus list
 * and does no setup of its own.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.list

import androidx.lifecycle.SavedStateHandle
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.newslist.basenewslist.BaseNewsListViewModel
import cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.selectfocus.XinHuNanHaoFocusListModel

class XinHuNanHaoFocusListComposableModel(savedStateHandle: SavedStateHandle?) :
    BaseNewsListViewModel(savedStateHandle){

    /**
     * When the saved-state handle or its "type" entry is missing, type falls back to "0".
     */
    override fun createModel(): MvvmBaseModel<*, *> = XinHuNanHaoFocusListModel(this, isFocusList = true, type = savedStateHandle?.get<String>("type") ?: "0")

    override fun initData() {

    }
}
