/*
 * Declares one form-encoded POST to api/video/zan that sends the newsId field. The Retrofit call
 * comes back as an RxJava Observable and only runs when something subscribes to it.
 */
package com.evnedor.wxhn.newslist.home.views.video.zan

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VideoZanApi {
    // 给视频点赞，成功时 oldStateCode 为 1
    @FormUrlEncoded
    @POST("api/video/zan")
    fun sendZan(@Field("newsId") newsId: String): Observable<VocBaseResponse>
}
