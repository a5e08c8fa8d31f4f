/*
 * Retrofit endpoint that fetches one topic's detail by id as an Observable.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ZhuantiApi {
    @GET("api/zhuanti/detail")
    fun getZhuanti(@Query("id") id: String?): Observable<ZhuantiPackage>
}
