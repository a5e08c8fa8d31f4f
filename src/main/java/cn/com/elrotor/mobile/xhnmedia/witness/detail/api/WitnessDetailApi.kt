/*
 * Wraps the MediaApi service from ApixhncloudApi for witness comments. Each function builds one
 * request and subscribes the caller's BaseObserver, so results and errors reach the caller only
 * through that observer. List requests are fixed to PAGE_SIZE rows. Comment and reply posts read
 * the poster's uid and nickname from SharedPreferencesTools at call time, so they carry whatever
 * user info is stored at that moment.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.xhnmedia.api.MediaApi
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessCommentPackage
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessReplyPackage

/**
 * 目击者的评论、回复与评论点赞；评论、回复带上登录用户的 uid 与昵称
 */
object WitnessDetailApi {
    // 每页条数
    const val PAGE_SIZE = 10

    /**
     * getService is called on every request, and this object keeps no service field.
     */
    private fun api() = ApixhncloudApi.getService(MediaApi::class.java)

    @JvmStatic
    fun getCommentList(witnessId: String, page: Int, observer: BaseObserver<WitnessCommentPackage>) {
        // The page number goes to the server unchanged; only the page size is fixed here.
        api().getCommentList(witnessId, page, PAGE_SIZE).subscribe(observer)
    }

    @JvmStatic
    fun getReplyList(commentId: String, page: Int, observer: BaseObserver<WitnessReplyPackage>) {
        api().getReplyList(commentId, page, PAGE_SIZE).subscribe(observer)
    }

    @JvmStatic
    fun addComment(witnessId: String, content: String, observer: BaseObserver<VocBaseResponse>) {
        api().addComment(witnessId, content, SharedPreferencesTools.getUserInfo("uid"), SharedPreferencesTools.getUserInfo("nickname"))
            .subscribe(observer)
    }

    @JvmStatic
    fun addReply(witnessId: String, replyId: String, content: String, observer: BaseObserver<VocBaseResponse>) {
        // Sends the same stored uid and nickname as addComment, next to witnessId and replyId.
        api().addReply(witnessId, replyId, content, SharedPreferencesTools.getUserInfo("uid"), SharedPreferencesTools.getUserInfo("nickname"))
            .subscribe(observer)
    }

    @JvmStatic
    fun addZan(witnessId: String, commentId: String, observer: BaseObserver<VocBaseResponse?>) {
        // Unlike the posts, a like sends no user info, and its observer accepts a nullable
        // response.
        api().addZan(witnessId, commentId).subscribe(observer)
    }
}
