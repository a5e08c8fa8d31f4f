/*
 * Both methods call the same detail path with the same id and appId query; one returns the base
 * response and the other the typed WZDetailBean.
 */
package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 问政的接口
 */
interface ZhengWuApiInterface {
    // 问政详情
    @GET("api/zhengwu/detail")
    fun getDetail(@Query("id") id: String, @Query("appId") appId: String): Observable<VocBaseResponse>

    @GET("api/zhengwu/detail")
    fun getDetailBean(@Query("id") id: String, @Query("appId") appId: String): Observable<WZDetailBean>
}
