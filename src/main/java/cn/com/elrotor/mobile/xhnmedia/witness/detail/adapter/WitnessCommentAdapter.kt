/*
 * Binds each witness comment row: the avatar, name, content, formatted time and like state, where
 * the like state comes from locally stored likes. Under each comment it rebuilds a list of reply
 * TextViews; tapping one reports that reply to the ChildReplyListener. An "all replies" view comes
 * after them and opens a popup of this comment's replies. The comment and like buttons are
 * registered as child click targets, so the host's child click listener handles those taps.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessCommentPackage.CommentDataBean
import cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog.WitnessCommentListPopupView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup

/**
 * 目击者的评论列表：每条评论下显示它的回复，点回复即回复那一条，"查看全部回复"打开这条评论的回复列表
 */
class WitnessCommentAdapter(
    layoutResId: Int,
    data: ArrayList<CommentDataBean>,
    private val witnessId: String,
    private val listener: ChildReplyListener
) : BaseQuickAdapter<CommentDataBean, BaseViewHolder>(layoutResId, data), LoadMoreModule {

    init {
        // Only these two ids are delivered to the adapter's child click listener; other taps in
        // the row are handled inside convert.
        addChildClickViewIds(R.id.btn_comment, R.id.btn_zan)
    }

    override fun convert(holder: BaseViewHolder, item: CommentDataBean) {
        val context = holder.itemView.context
        CommonTools.loadHeadImage(context, item.avatar, holder.getView<ImageView>(R.id.iv_head),
            R.mipmap.ic_user_head, R.mipmap.ic_user_head, Color.parseColor("#FF867D"))
        holder.setText(R.id.tv_username, item.userName)
        holder.setText(R.id.tv_comment_content, item.content)
        holder.setText(R.id.tv_time, DateUtil.formatTime(item.addTime))
        // 本机点过赞的评论：数量加一并标红
        val zanned = SharedPreferencesTools.hasZan(item.id)
        // Child 1 of the flipper is shown for liked comments and child 0 otherwise.
        holder.getView<ViewFlipper>(R.id.comment_like_vf).displayedChild = if (zanned) 1 else 0
        // For example, an upvote of "12" on a liked comment shows formatNumber(13); on an unliked
        // one it shows 12 in grey.
        holder.setText(R.id.lv_Item_likes_count, CommonTools.formatNumber(item.upvote.toInt() + if (zanned) 1 else 0))
        holder.setTextColor(R.id.lv_Item_likes_count, Color.parseColor(if (zanned) "#F6261E" else "#9EA4A9"))

        val replyLayout = holder.getView<LinearLayout>(R.id.ll_reply)
        val allReply = holder.getView<TextView>(R.id.tv_all_reply)
        // Rows are recycled, so the reply views left from a previous comment are cleared before
        // this comment's replies are added.
        replyLayout.removeAllViews()
        item.replyList?.forEach { reply ->
            replyLayout.addView(TextView(context).apply {
                // A null reply content leaves only the user name and the full-width colon.
                text = "${reply.userName}：${reply.content ?: ""}"
                setTextColor(Color.parseColor("#505154"))
                // setPadding takes raw pixels, so this spacing does not scale with screen density.
                setPadding(10, 5, 10, 5)
                // A tap reports the tapped reply's own id and user name, so the host can address
                // its reply to that reply rather than to the parent comment.
                setOnClickListener { listener.onReply(reply.id, reply.userName) }
            })
        }
        // Added after the loop so the all-replies view always sits below this comment's replies.
        replyLayout.addView(allReply)
        allReply.setOnClickListener {
            // Opens the same popup type used by the detail screen, given the witness id, this
            // comment's id and true.
            XPopup.Builder(context).asCustom(WitnessCommentListPopupView(context, witnessId, item.id, true)).show()
        }
        // When the reply list is null or empty, the whole block is hidden, including the
        // all-replies view.
        holder.setGone(R.id.ll_reply, item.replyList.isNullOrEmpty())
    }

    /**
     * Implemented by the host to start a reply to the reply the user tapped.
     */
    interface ChildReplyListener {
        fun onReply(replyId: String, userName: String)
    }
}
