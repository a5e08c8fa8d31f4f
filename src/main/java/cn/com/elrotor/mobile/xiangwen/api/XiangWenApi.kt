/*
 * Retrofit endpoints for the XiangWen home header and its paged complaint and reporter action
 * lists, each returned as an RxJava Observable.
 */
package cn.com.elrotor.mobile.xiangwen.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * listType fills the path segment of the complaint list address, while page and pageSize are sent
 * as query parameters.
 */
interface XiangWenApi {
    // 湘问首页头部：宫格、播报、轮播图
    @GET("api/xiangwen/home")
    fun getHome(): Observable<XiangWenHomePackage>

    /**
     * 投诉列表，listType：jingxuan（精选投诉）、latest_feedback（最新反馈）
     */
    @GET("api/xiangwen/{listType}")
    fun getComplaintList(
        @Path("listType") listType: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ComplaintListPackage>

    // 记者行动列表
    @GET("api/xiangwen/reporter_action")
    fun getReporterActionList(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ReporterActionListPackage>
}
