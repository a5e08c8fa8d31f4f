/*
 * Backs the latest feedback list by creating a ComplaintListModel for the "latest_feedback" list
 * type, with this view model as its listener.
 */
package cn.com.elrotor.mobile.xiangwen.home.latestfeedback

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.mobile.xiangwen.common.complaintview.ComplaintListModel

/**
 * 湘问首页“最新反馈”列表
 */
class LatestFeedbackViewModel : MvvmBaseComposableModel<BaseComposableModel>(null) {
    override fun createModel(): MvvmBaseModel<*, *> = ComplaintListModel(this, "latest_feedback")
}
