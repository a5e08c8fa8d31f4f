/*
 * Shows a comment input as an XPopup bottom sheet wrapped around a CommentPopView. Each call to
 * the companion's show or showWithHint makes a new CommentDialog. Its constructor creates the
 * view, then builds and shows the popup with the keyboard opened and a dimmed background. The hint
 * variant passes its text on to the view.
 */
package cn.com.elrotor.mobile.xiangwen.comment.dialog

import android.content.Context
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * 描述：评论弹窗，使用xPopup库
 *
 */
class CommentDialog {

    private val popView: CommentPopView
    private val popup: BasePopupView

    constructor(
        context: Context,
        listener: ICommentCallback
    ) {
        popView = CommentPopView(
            context,
            listener
        )
        popup = createPopup(context, popView)
    }

    constructor(
        context: Context,
        listener: ICommentCallback,
        hintContent: String
    ) {
        popView = CommentPopView(
            context,
            listener,
            hintContent
        )
        popup = createPopup(context, popView)
    }

    /**
     * show() is already called here, so the popup is on screen once the constructor returns; the
     * returned view is kept in popup.
     */
    private fun createPopup(context: Context, popView: CommentPopView): BasePopupView {
        return XPopup.Builder(context).apply {
            // 直接设置 PopupInfo 的开关项
            autoOpenSoftInput(true)
            // The popup is torn down on dismiss, so each CommentDialog serves one showing and a
            // new comment needs a new instance.
            isDestroyOnDismiss(true)
            hasShadowBg(true)
        }.asCustom(popView).show()
    }

    private fun showPopup() {
        popup.show()
    }

    companion object {

        fun show(
            context: Context,
            listener: ICommentCallback,
        ) {
            CommentDialog(
                context,
                listener
            ).showPopup()
        }

        fun showWithHint(
            context: Context,
            listener: ICommentCallback,
            hintContent: String
        ) {
            CommentDialog(
                context,
                listener,
                hintContent
            ).showPopup()
        }
    }

}
