/*
 * A composable model whose createModel builds a ReporterActionModel bound to this instance, with
 * null passed to the base constructor.
 */
package cn.com.elrotor.mobile.xiangwen.home.reporteraction

import cn.com.elrotor.composebase.mvvm.composablemodel.MvvmBaseComposableModel
import cn.com.elrotor.mobile.common.customview.BaseViewModel

class ReporterActionViewModel : MvvmBaseComposableModel<BaseViewModel>(null) {
    override fun createModel(): ReporterActionModel {
        return ReporterActionModel(this)
    }
}
