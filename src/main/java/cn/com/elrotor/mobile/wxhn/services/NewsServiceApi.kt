/*
 * Retrofit declaration of two form-encoded POST calls, vote and zan, each returning an Observable
 * of the base response. NewsServiceImpl obtains it through ApixhncloudApi.getService.
 */
package cn.com.elrotor.mobile.wxhn.services

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NewsServiceApi {
    // answer 为选中的选项 id，以","分隔
    @FormUrlEncoded
    @POST("api/news/vote")
    fun vote(@Field("voteId") voteId: String, @Field("answer") answer: String): Observable<VocBaseResponse>

    @FormUrlEncoded
    @POST("api/news/zan")
    fun zan(@Field("id") id: String): Observable<VocBaseResponse>
}
