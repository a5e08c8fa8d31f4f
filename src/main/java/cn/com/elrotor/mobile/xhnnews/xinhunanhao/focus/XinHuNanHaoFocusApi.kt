/*
 * Retrofit endpoints for listing XinHuNanHao accounts page by page and for setting whether one is
 * followed, each returned as an RxJava Observable.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * listType fills the path segment, so one method serves both list kinds. focus sends id and status
 * as a form-encoded POST body.
 */
interface XinHuNanHaoFocusApi {
    /**
     * listType: focuslist（已关注的号）、selectfocus（可选择关注的号）
     */
    @GET("api/xinhunanhao/{listType}")
    fun getFocusList(
        @Path("listType") listType: String,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Observable<XinHuNanHaoFocusListPackage>

    /**
     * 关注（status 为 "1"）或取消关注（"0"）
     */
    @FormUrlEncoded
    @POST("api/xinhunanhao/focus")
    fun focus(@Field("id") id: String?, @Field("status") status: String): Observable<VocBaseResponse>
}
