/*
 * Retrofit declaration of the media endpoints, relative to the API base URL. It holds paged GET
 * lists for videos, witnesses, comments and replies, plus an unpaged live list. It also has
 * form-encoded POSTs that add a comment, a reply or a zan. Every call returns an RxJava
 * Observable, so a request is sent only when something subscribes to it.
 */
package cn.com.elrotor.mobile.xhnmedia.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.xhnmedia.mediacompose.live.MediaLivePackage
import cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.list.WitnessListPackage
import cn.com.elrotor.mobile.xhnmedia.videoplay.model.VideoListPackage
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessCommentPackage
import cn.com.elrotor.mobile.xhnmedia.witness.detail.bean.WitnessReplyPackage
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 视听的接口：推荐视频、直播、目击者及其评论
 */
interface MediaApi {
    /**
     * page and pageSize go into the query string; for example, getVideoList(2, 10) requests
     * api/media/video/list?page=2&pageSize=10.
     */
    @GET("api/media/video/list")
    fun getVideoList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<VideoListPackage>

    @GET("api/media/live/list")
    fun getLiveList(): Observable<MediaLivePackage>

    // order：0 最新，1 最热
    @GET("api/media/witness/list")
    fun getWitnessList(
        @Query("classId") classId: String,
        @Query("order") order: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<WitnessListPackage>

    @GET("api/media/witness/comment/list")
    fun getCommentList(
        @Query("witnessId") witnessId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<WitnessCommentPackage>

    @GET("api/media/witness/reply/list")
    fun getReplyList(
        @Query("commentId") commentId: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<WitnessReplyPackage>

    @FormUrlEncoded
    @POST("api/media/witness/comment/add")
    fun addComment(
        @Field("witnessId") witnessId: String,
        @Field("content") content: String,
        @Field("uid") uid: String?,
        @Field("userName") userName: String?
    ): Observable<VocBaseResponse>

    // commentId 为回复的评论
    @FormUrlEncoded
    @POST("api/media/witness/reply/add")
    fun addReply(
        @Field("witnessId") witnessId: String,
        @Field("commentId") commentId: String,
        @Field("content") content: String,
        @Field("uid") uid: String?,
        @Field("userName") userName: String?
    ): Observable<VocBaseResponse>

    /**
     * Sends both the witness id and the comment id.
     */
    @FormUrlEncoded
    @POST("api/media/witness/comment/zan")
    fun addZan(@Field("witnessId") witnessId: String, @Field("commentId") commentId: String): Observable<VocBaseResponse>
}
