/*
 * Bottom-sheet view for writing a comment, inflated from item_xiangwen_comment_dialog. onCreate
 * wires the close icon to log a monitoring event and dismiss, and the OK button to submit. It also
 * sets the input hint to hintContent, or to a default when that is empty. submit checks the typed
 * text, hands it to the listener (prefixed by hintContent when that is set) and then dismisses.
 */
package cn.com.elrotor.mobile.xiangwen.comment.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import cn.com.elrotor.mobile.base.util.Logcat
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.base.widget.NoCopyCutShareEditText
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.xiangwen.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 描述：评论弹窗的View
 *
 */
@SuppressLint("ViewConstructor")
class CommentPopView : BottomPopupView {

    /**
     * These views are looked up on first access, in onCreate after the layout has been inflated,
     * and are cached from then on.
     */
    private val ivClose by lazy {
        findViewById<ImageView>(R.id.iv_sbd_close)
    }

    private val btnOk by lazy {
        findViewById<Button>(R.id.btn_sbd_ok)
    }

    private val editContent by lazy {
        findViewById<NoCopyCutShareEditText>(R.id.edit_id_ask_business_listener)
    }

    var listener: ICommentCallback? = null

    var content = ""

    //提示内容，非空时拼接在评论内容前面
    var hintContent = ""

    constructor(context: Context, listener: ICommentCallback) : super(context) {
        this.listener = listener
    }

    constructor(context: Context, listener: ICommentCallback, hintContent: String) : super(
        context
    ) {
        this.listener = listener
        this.hintContent = hintContent
    }

    override fun onCreate() {
        ivClose.setOnClickListener {
            Monitor.getInstance().onEvent("comment_page_off")
            dismiss()
        }
        btnOk.setOnClickListener {
            submit()
        }
        if (!TextUtils.isEmpty(hintContent)) {
            editContent.hint = hintContent
        } else {
            editContent.hint = "留下你的评论..."
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.item_xiangwen_comment_dialog
    }

    /**
     * Whitespace counts as content, so "  " passes the empty check. The 500 limit applies to the
     * typed text only: a 4-character hintContent plus 500 typed characters sends 504.
     */
    fun submit() {
        content = editContent.text.toString()
        if (TextUtils.isEmpty(content)) {
            MyToast.show(context, "评论内容不能为空")
            return
        }
        if (content.length > 500) {
            MyToast.show(context, "请输入500字以内的评论")
            return
        }
        Logcat.I("评论内容：" + content)
        // With no listener, nothing is sent and no event is logged.
        listener?.let {
            // With hintContent "@A " and typed "ok", the listener receives "@A ok"; the same
            // hintContent was shown as the field's hint while it was empty.
            if (hintContent.isNotEmpty()) {
                it.onComment("$hintContent$content")
            } else {
                it.onComment(content)
            }
            Monitor.getInstance().onEvent("comment_page_publish")
            dismiss()
        }
    }

}
