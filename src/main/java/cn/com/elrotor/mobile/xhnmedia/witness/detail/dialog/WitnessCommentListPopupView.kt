/*
 * Shows a bottom popup listing the comments on one witness item, or, when isReplyList is set, the
 * replies under one comment with that comment shown as a header. onCreate wires the views and
 * requests page 1. loadPage sends the request, and commentCallBack or replyCallBack fills the
 * adapter and manages load-more and the empty or error tips. Posting goes through the same path:
 * openCommentDialog checks login, showReplyDialog picks a comment or reply dialog, and the post
 * callbacks send the text and then reload page 1. The fields page and replyId are shared across
 * these steps, so a load or reply uses whatever value was last set.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.tips.DefaultTipsHelper
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.base.widget.VocTextView
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.rxbusevent.WitnessAddCommentEvent
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService
import cn.com.elrotor.mobile.common.utils.CommonTools
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.ICommentCallback
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.xhnmedia.R
import cn.com.elrotor.mobile.xhnmedia.witness.detail.adapter.WitnessCommentAdapter
import cn.com.elrotor.mobile.xhnmedia.witness.detail.api.WitnessDetailApi
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessCommentPackage
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessReplyPackage
import cn.com.elrotor.mobile.xiangwen.comment.dialog.CommentDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.BottomPopupView

import java.util.ArrayList

/**
 * Lint is suppressed because the class has no (Context, AttributeSet) constructor, so it can only
 * be built from code with a witness id and, for reply mode, a comment id.
 */
@SuppressLint("ViewConstructor")
class WitnessCommentListPopupView(
        context: Context,
        private val witnessId: String,
        private val commentId: String,
        private val isReplyList: Boolean
) : BottomPopupView(context) {
    /**
     * Used only by checkLogin to open the login screen when the user is logged out.
     */
    private val loginService = VocServiceLoader.load(ILoginService::class.java)

    /**
     * These lazy lookups resolve against the popup layout, so they must not be touched before
     * onCreate, where they are first read.
     */
    private val btnPinglun by lazy { findViewById<LinearLayout>(R.id.btn_pinglun) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val originalView by lazy { findViewById<View>(R.id.ll_original_comment) }

    /**
     * Assigned in initAdapter; both load callbacks read it, so initAdapter has to run before the
     * first loadPage.
     */
    private lateinit var rvAdapter: WitnessCommentAdapter
    /**
     * Current page number, starting at 1; load-more increments it before requesting, and the
     * failure callbacks step it back.
     */
    private var page = 1
    /**
     * Target id for the next reply, read by addReplyCallBack when the dialog is submitted, so it
     * must be set before the dialog opens.
     */
    private var replyId = ""
    /**
     * Original comment of the reply list; stays null until a reply page returns one.
     */
    private var comment: WitnessCommentPackage.CommentDataBean? = null
    /**
     * Assigned in initTips; loadPage calls it first, so initTips must precede any load.
     */
    private lateinit var tipsHelper: DefaultTipsHelper

    /**
     * Comment-list mode: no comment id and no header.
     */
    constructor(context: Context, witnessId: String) : this(context, witnessId, "", false)

    private fun initTips() {
        // reloadFirstPage and onTipsButtonClick are handed to the helper as its two callbacks.
        tipsHelper = DefaultTipsHelper(
            context,
            recyclerView,
            ::reloadFirstPage,
            ::onTipsButtonClick
        )
        tipsHelper.setPaddingTop(context.resources.getDimensionPixelOffset(R.dimen.x20))
        // The header is only made visible here; its contents are filled by bindCommentData once a
        // reply page delivers the original comment.
        if (isReplyList) {
            originalView.visibility = View.VISIBLE
        }
    }

    private fun reloadFirstPage() {
        // Resets paging so the reload starts from the first page instead of the last one
        // requested; no loading indicator is passed.
        page = 1
        loadPage(page, false)
    }

    private fun onTipsButtonClick() {
        openCommentDialog("")
    }

    /**
     * Callers check that comment is non-null before calling. It rebinds the header views and click
     * listeners each time a reply page arrives.
     */
    private fun bindCommentData() {
        CommonTools.loadHeadImage(context, comment!!.avatar, originalView.findViewById<ImageView>(R.id.iv_head),
            R.mipmap.ic_user_head, R.mipmap.ic_user_head, Color.parseColor("#FF867D"))
        originalView.findViewById<VocTextView>(R.id.tv_username).text = comment!!.userName
        originalView.findViewById<VocTextView>(R.id.tv_comment_content).text = comment!!.content
        originalView.findViewById<VocTextView>(R.id.tv_time).text = DateUtil.formatTime(comment!!.addTime)
        originalView.findViewById<VocTextView>(R.id.lv_Item_likes_count).text = comment!!.upvote
        originalView.findViewById<View>(R.id.btn_comment).setOnClickListener {
            openCommentDialog(comment!!.userName)
        }
        originalView.findViewById<View>(R.id.btn_zan).setOnClickListener {
            WitnessDetailApi.addZan(witnessId, comment!!.id, BaseObserver(null, AddZanCallBack(comment!!, it)))
        }
        // If this device already liked the comment, the flipper shows its second child and the
        // count is shown one higher; for example upvote "12" is displayed as formatNumber(13),
        // otherwise as formatNumber(12).
        val zanCount = comment!!.upvote.toInt()
        if (SharedPreferencesTools.hasZan(comment!!.id)) {
            originalView.findViewById<ViewFlipper>(R.id.comment_like_vf).displayedChild = 1
            originalView.findViewById<VocTextView>(R.id.lv_Item_likes_count).text = CommonTools.formatNumber(zanCount + 1)
        } else {
            originalView.findViewById<ViewFlipper>(R.id.comment_like_vf).displayedChild = 0
            originalView.findViewById<VocTextView>(R.id.lv_Item_likes_count).text = CommonTools.formatNumber(zanCount)
        }
    }

    private fun initAdapter() {
        // Starts with an empty list; onReply from a nested reply stores that reply's id as the
        // target, then opens the dialog with the user's name as hint.
        rvAdapter = WitnessCommentAdapter(R.layout.item_witness_comment, ArrayList(), witnessId, object : WitnessCommentAdapter.ChildReplyListener {
            override fun onReply(replyId: String, userName: String) {
                this@WitnessCommentListPopupView.replyId = replyId
                openCommentDialog(userName)
            }
        })
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        // ++page updates the field before the call, so the callbacks see the page that was
        // requested.
        rvAdapter.loadMoreModule.setOnLoadMoreListener { loadPage(++page, false) }
        // Each click uses the comment at the clicked position and records its id as replyId before
        // acting.
        rvAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val comment = adapter.data[position] as WitnessCommentPackage.CommentDataBean
            when (view?.id) {
                R.id.btn_comment -> {
                    replyId = comment.id //设置回复目标为评论
                    openCommentDialog(comment.userName)
                }
                R.id.btn_zan -> {
                    replyId = comment.id //给评论点赞
                    // The like request is sent only when a view is found at that position; that
                    // view is what AddZanCallBack later updates.
                    val zanView = rvAdapter.getViewByPosition(position, R.id.btn_zan)
                    if (zanView != null) {
                        WitnessDetailApi.addZan(witnessId, comment.id, BaseObserver(null, AddZanCallBack(comment, zanView)))
                    }
                }
                else -> {
                }
            }
        }
        recyclerView.adapter = rvAdapter
    }

    private fun initBottomButton() {
        // An empty name means a new top-level comment in comment mode, or a reply to the original
        // comment in reply mode.
        btnPinglun.setOnClickListener {
            openCommentDialog("")
        }
    }

    /**
     * Dialogs open only for a logged-in user; otherwise checkLogin redirects and nothing is shown.
     */
    private fun openCommentDialog(userName: String) {
        if(checkLogin()){
            showReplyDialog(userName)
        }
    }

    private fun showReplyDialog(userName: String) {
        // In reply mode the target is replaced by the original comment's id, or commentId if none
        // has loaded yet, so an id set earlier by a click is not used.
        if (isReplyList) {
            replyId = comment?.id ?: commentId //回复目标为原评论
            if (userName.isNotEmpty()) {
                CommentDialog.showWithHint(context,addReplyCallBack,"回复 ${userName}：")
            } else {
                // With no name given, the hint names the original author, or is left blank if the
                // header has not loaded.
                CommentDialog.showWithHint(context,addReplyCallBack,"回复 ${comment?.userName.orEmpty()}：")
            }
        } else {
            // In comment mode a name means a reply to the id already stored in replyId by an item
            // click or onReply; no name opens the plain comment dialog.
            if (userName.isNotEmpty()) {
                CommentDialog.showWithHint(context,addReplyCallBack,"回复 $userName：")
            } else {
                CommentDialog.show(context,addCommentCallBack)
            }
        }
    }

    /**
     * Order matters: initTips and initAdapter set the lateinit fields that loadPage and its
     * callbacks use; the first load shows the loading indicator.
     */
    override fun onCreate() {
        initBottomButton()
        initTips()
        initAdapter()
        loadPage(page, true)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_witness_list_layout


    /**
     * When logged out, shows a "please log in first" toast, starts the login flow and returns
     * false; the user must tap again after logging in.
     */
    private fun checkLogin(): Boolean {
        if(!SharedPreferencesTools.isLogin()){
            MyToast.show(msg = "您还未登录,请先登录")
            loginService.gotoLogin(context)
            return false
        }
        return true
    }

    /**
     * Posts a top-level comment on the witness item.
     */
    private val addCommentCallBack = object :ICommentCallback{
        override fun dismiss() {
        }

        override fun onComment(content: String) {
            WitnessDetailApi.addComment(witnessId, content,
                BaseObserver(null,object :MvvmNetworkObserver<VocBaseResponse>{
                    override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                        // On success the list is reloaded from page 1, the server message is
                        // toasted, and WitnessAddCommentEvent is posted on RxBus with the witness
                        // id.
                        page = 1
                        loadPage(page, true)
                        Toast.makeText(context, value.message.toString(), Toast.LENGTH_SHORT).show()
                        RxBus.getInstance().post(WitnessAddCommentEvent(witnessId))
                    }

                    override fun onFailure(e: ResponseThrowable) {
                        Toast.makeText(context, e.message!!, Toast.LENGTH_SHORT).show()
                    }

                })
            )

        }

    }
    /**
     * Posts a reply to whatever replyId holds when the text is submitted.
     */
    private val addReplyCallBack = object :ICommentCallback{
        override fun dismiss() {
        }

        override fun onComment(content: String) {
            WitnessDetailApi.addReply(witnessId, replyId, content,
                    BaseObserver(null,object :MvvmNetworkObserver<VocBaseResponse>{
                        override fun onSuccess(value: VocBaseResponse, isFromCache: Boolean) {
                            page = 1
                            loadPage(page, true)
                            Toast.makeText(context, value.message.toString(), Toast.LENGTH_SHORT).show()
                            RxBus.getInstance().post(WitnessAddCommentEvent(witnessId))
                        }

                        override fun onFailure(e: ResponseThrowable) {
                            Toast.makeText(context, e.message!!, Toast.LENGTH_SHORT).show()
                        }

                    }))
        }

    }
    /**
     * Handles one page of top-level comments for both the first load and load-more.
     */
    private val commentCallBack = object :MvvmNetworkObserver<WitnessCommentPackage>{
        override fun onSuccess(value: WitnessCommentPackage, isFromCache: Boolean) {
            val list = value.data!!.list!!.data
            // A non-empty page replaces the list on page 1 and is appended otherwise; a page
            // shorter than PAGE_SIZE means nothing follows, so load-more is turned off, with a "no
            // more" toast only for later pages.
            if (list.size > 0) {
                if (page <= 1) { //首次加载
                    rvAdapter.setList(list)
                    if (list.size < WitnessDetailApi.PAGE_SIZE) {
                        rvAdapter.loadMoreModule.isEnableLoadMore = false
                    }
                } else {
                    rvAdapter.addData(list)
                    if (list.size < WitnessDetailApi.PAGE_SIZE) {
                        MyToast.show(context, "没有更多了！")
                        rvAdapter.loadMoreModule.isEnableLoadMore = false
                    }
                }
            } else {
                //列表为空时显示空页面
                if (rvAdapter.data.size <= 0) {
                    tipsHelper.showEmpty(R.mipmap.tips_no_comment)
                } else {
                    if (page <= 1) {
                        MyToast.show(context, "没有数据！")
                    } else {
                        MyToast.show(context, "没有更多了！")
                    }
                }
                //返回为空，不再加载更多
                rvAdapter.loadMoreModule.isEnableLoadMore = false
            }
            // Ends the load-more spinner only when a load-more was in progress.
            if (rvAdapter.loadMoreModule.isLoading) {
                rvAdapter.loadMoreModule.loadMoreComplete()
            }
            tipsHelper.hideLoading()
        }

        override fun onFailure(e: ResponseThrowable) {
            if (rvAdapter.loadMoreModule.isLoading) {
                rvAdapter.loadMoreModule.loadMoreComplete()
            }
            tipsHelper.hideLoading()
            MyToast.show(ComposeBaseApplication.context, e.message)
            // The boolean tells the helper whether the list is empty when showing the error.
            tipsHelper.showError(rvAdapter.data.size <= 0, e.message)
            // On a failed load-more the page goes back one, so the next attempt requests the same
            // page again; for example a failed page 3 leaves page at 2.
            if (page > 1) {
                page--
                rvAdapter.loadMoreModule.loadMoreFail()
            }
        }

    }
    /**
     * Same paging rules as commentCallBack for reply pages, plus refreshing the original-comment
     * header.
     */
    private val replyCallBack = object :MvvmNetworkObserver<WitnessReplyPackage>{
        override fun onSuccess(value: WitnessReplyPackage, isFromCache: Boolean) {
            val data = value.data!!.data
            // The original comment is replaced on every reply page. When the response carries
            // none, the stored comment and the header keep the earlier one.
            comment = value.data!!.origial ?: comment
            if (comment != null) {
                bindCommentData()
            }
            if (data.size > 0) {
                if (page <= 1) { //首次加载
                    rvAdapter.setList(data)
                    if (data.size < WitnessDetailApi.PAGE_SIZE) {
                        rvAdapter.loadMoreModule.isEnableLoadMore = false
                    }
                } else {
                    rvAdapter.addData(data)
                    if (data.size < WitnessDetailApi.PAGE_SIZE) {
                        MyToast.show(context, "没有更多了！")
                        rvAdapter.loadMoreModule.isEnableLoadMore = false
                    }
                }
            } else {
                //列表为空时显示空页面
                if (rvAdapter.data.size <= 0) {
                    tipsHelper.showEmpty(R.mipmap.tips_no_comment)
                } else {
                    if (page <= 1) {
                        MyToast.show(context, "没有数据！")
                    } else {
                        MyToast.show(context, "没有更多了！")
                    }
                }
                //返回为空，不再加载更多
                rvAdapter.loadMoreModule.isEnableLoadMore = false
            }
            if (rvAdapter.loadMoreModule.isLoading) {
                rvAdapter.loadMoreModule.loadMoreComplete()
            }
            tipsHelper.hideLoading()

        }

        override fun onFailure(e: ResponseThrowable) {
            MyToast.show(ComposeBaseApplication.context, e.message)
            tipsHelper.showError(rvAdapter.data.size <= 0, e.message)
            if (page > 1) {
                page--
                rvAdapter.loadMoreModule.loadMoreFail()
            }
            if (rvAdapter.loadMoreModule.isLoading) {
                rvAdapter.loadMoreModule.loadMoreComplete()
            }
            tipsHelper.hideLoading()
        }
    }
    /**
     * The parameter shadows the field; callers pass the field. Reply mode pages by commentId,
     * comment mode by witnessId, and the matching callback receives the result.
     */
    private fun loadPage(page:Int, isShowLoading:Boolean) {
        tipsHelper.showLoading(isShowLoading)
        if (isReplyList) { //回复列表
            WitnessDetailApi.getReplyList(commentId, page, BaseObserver(null, replyCallBack))
        } else {
            WitnessDetailApi.getCommentList(witnessId, page, BaseObserver(null, commentCallBack))
        }
    }


    // 点赞成功后记录并刷新点赞数
    class AddZanCallBack(val comment: WitnessCommentPackage.CommentDataBean, val view: View) :
        MvvmNetworkObserver<VocBaseResponse?> {
        override fun onSuccess(t: VocBaseResponse?, isFromCache: Boolean) {
            // Recording the id locally makes later header binds show the liked state via
            // SharedPreferencesTools.hasZan.
            SharedPreferencesTools.setZan(comment.id)
            // The shown count is upvote plus one, e.g. "12" becomes "13"; comment.upvote itself is
            // left unchanged.
            updateZanView((comment.upvote.toInt() + 1).toString(), view)
        }

        override fun onFailure(e: ResponseThrowable) {
            MyToast.show(ComposeBaseApplication.context, e.message)
        }

        /**
         * Does nothing for empty text or a null view; otherwise sets the count, colours it and
         * flips the like icon to its second child.
         */
        fun updateZanView(zans: String?, zanView: View?) {
            if (TextUtils.isEmpty(zans) || zanView == null) {
                return
            }
            val view = zanView.findViewById<VocTextView>(R.id.lv_Item_likes_count)
            view.text = zans
            view.setTextColor(Color.parseColor("#F6261E"))
            zanView.findViewById<ViewFlipper>(R.id.comment_like_vf).displayedChild = 1
        }
    }
}
