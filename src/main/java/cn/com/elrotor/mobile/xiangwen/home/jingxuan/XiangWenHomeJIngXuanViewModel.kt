/*
 * Backs the featured complaints list by creating a ComplaintListModel for the "jingxuan" list
 * type, with this view model as its listener.
 */
package cn.com.elrotor.mobile.xiangwen.home.jingxuan

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.xiangwen.common.complaintview.ComplaintListModel

/**
 * 湘问首页“精选投诉”列表
 */
class XiangWenHomeJIngXuanViewModel : MvvmBaseComposableModel<BaseComposableModel>(null) {
    override fun createModel(): MvvmBaseModel<*, *> = ComplaintListModel(this, "jingxuan")
}
