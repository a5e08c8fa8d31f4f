/*
 * Binds one comment row. The head, name, content and time views are looked up once when the
 * binding is created, and setViewModel copies a comment's fields into them.
 */
package cn.com.elrotor.mobile.xiangwen.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentViewModel
import cn.com.elrotor.mobile.xiangwen.R
import coil.load

/**
 * item_xw_comment_view 的绑定（按布局手写）：变量 viewModel 的头像、名称、内容、时间显示到对应控件
 */
class ItemXwCommentViewBinding private constructor(val root: View) {
    /**
     * These lookups run in the property initializers, so creating the binding throws if the root
     * lacks any of these ids.
     */
    val ivHead: ImageView = root.findViewById<ImageView>(R.id.iv_head)
    val tvName: TextView = root.findViewById<TextView>(R.id.tv_name)
    val tvContent: TextView = root.findViewById<TextView>(R.id.tv_content)
    val tvTime: TextView = root.findViewById<TextView>(R.id.tv_time)

    fun setViewModel(viewModel: XiangWenCommentViewModel?) {
        // Coil shows the default head image while loading and when loading fails. A null view
        // model sets all three texts to null.
        ivHead.load(viewModel?.userHead) {
            placeholder(R.mipmap.xiangwen_user_head)
            error(R.mipmap.xiangwen_user_head)
        }
        tvName.text = viewModel?.userName
        tvContent.text = viewModel?.content
        tvTime.text = viewModel?.time
    }

    companion object {
        /**
         * Static for Java callers; it only wraps an existing view and does not inflate one.
         */
        @JvmStatic
        fun bind(view: View) = ItemXwCommentViewBinding(view)
    }
}
