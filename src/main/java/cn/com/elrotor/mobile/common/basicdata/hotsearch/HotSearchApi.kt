/*
 * Retrofit GET endpoint that returns the hot search words as an RxJava Observable.
 */
package cn.com.elrotor.mobile.common.basicdata.hotsearch

import io.reactivex.Observable
import retrofit2.http.GET

interface HotSearchApi {
    @GET("api/hotsearch/list")
    fun getHotSearchList(): Observable<HotSearchPackage>
}
