/*
 * Shows the emoji comment panel once the emoji configuration is available, then posts what the
 * user sends. The Activity comes from context, or from ForegroundManager when context is not an
 * Activity; without either, nothing happens. EmojiConfigInstance.load may wait for the network, so
 * showComment can return before the panel appears.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import android.app.Activity
import android.content.Context
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.views.emojicomment.ui.CommentDialogPopView
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import com.lxj.xpopup.XPopup

/**
 * 评论面板：在 context 的页面（不是页面时为前台页面）上显示表情评论面板，发送的评论交给服务器
 */
class CommentServiceImpl : ICommentService {
    override fun showComment(context: Context, targetId: String?, targetType: String?, callBack: CommentShowCallBack?) {
        val activity = context as? Activity ?: ForegroundManager.getInstance().getCurrentActivity() ?: return
        EmojiConfigInstance.load {
            // The configuration request may outlast the Activity, so the panel is skipped once the
            // Activity is finishing.
            if (activity.isFinishing) return@load
            val popup = CommentDialogPopView(activity, object : IEmojiCommentCallback {
                override fun dismiss() {
                    callBack?.dismiss()
                }

                override fun onSubmit(text: String, gifUrl: String) {
                    // Each submit sends its own request. The server's message or the error message
                    // is then shown as a toast on the same Activity.
                    ApixhncloudApi.getService(CommentApi::class.java).addComment(targetId, targetType, text, gifUrl)
                        .subscribe(BaseObserver(null, object : MvvmNetworkObserver<VocBaseResponse> {
                            override fun onSuccess(t: VocBaseResponse, isFromCache: Boolean) {
                                MyToast.show(activity, t.message)
                            }

                            override fun onFailure(e: ResponseThrowable) {
                                MyToast.show(activity, e.message)
                            }
                        }))
                }
            }, false)
            XPopup.Builder(activity).autoOpenSoftInput(true).asCustom(popup).show()
            // callBack.show runs right after the popup is asked to show. callBack.dismiss runs
            // only when the panel reports that it closed.
            callBack?.show()
        }
    }
}
