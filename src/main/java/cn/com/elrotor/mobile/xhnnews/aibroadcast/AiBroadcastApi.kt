/*
 * Declares the Retrofit endpoints for AI broadcasts, each returning an RxJava Observable of
 * AiBroadcastPackage. The hot and newspaper calls wrap every list element in AiBroadcastDay, so
 * one element is a whole day with its own items. The morning call returns the items directly. Only
 * the newspaper call takes no paging parameters.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast

import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper.NewsPaperBroadcastItemViewModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface AiBroadcastApi {
    // 24h热闻，按天分组
    @GET("api/aibroadcast/hot24")
    fun getHot24(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<AiBroadcastPackage<AiBroadcastDay<AiBroadcastViewModel>>>

    // 早安（period 1）、晚安（period 2）
    @GET("api/aibroadcast/morning")
    fun getMorning(
        @Query("period") period: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<AiBroadcastPackage<AiBroadcastViewModel>>

    // 报刊的各版，按天分组
    @GET("api/aibroadcast/newspaper")
    fun getNewsPaper(): Observable<AiBroadcastPackage<AiBroadcastDay<NewsPaperBroadcastItemViewModel>>>
}
