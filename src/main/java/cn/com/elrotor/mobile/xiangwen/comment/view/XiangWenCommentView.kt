/*
 * List item view that binds a XiangWenCommentViewModel into item_xw_comment_view through data
 * binding. setDataToView only hands the model to the binding, so every displayed field comes from
 * the layout's binding expressions.
 */
package cn.com.elrotor.mobile.xiangwen.comment.view

import android.content.Context
import android.view.View
import cn.com.elrotor.mobile.base.customview.BaseCustomView
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentViewModel
import cn.com.elrotor.mobile.xiangwen.R
import cn.com.elrotor.mobile.xiangwen.databinding.ItemXwCommentViewBinding

class XiangWenCommentView(context: Context?) : BaseCustomView<ItemXwCommentViewBinding, XiangWenCommentViewModel>(context) {

    override fun setViewLayoutId() = R.layout.item_xw_comment_view

    override fun setDataToView(data: XiangWenCommentViewModel) {
        dataBinding.setViewModel(data)
    }

    /**
     * Root clicks are ignored.
     */
    override fun onRootClick(v: View?) {
    }
}
