/*
 * Declares the Retrofit endpoint that fetches the search page's recommended services as an RxJava
 * Observable.
 */
package cn.com.elrotor.mobile.xhnsearch.api

import cn.com.elrotor.mobile.xhnsearch.api.beans.ServicePackage
import io.reactivex.Observable
import retrofit2.http.GET

interface SearchApi {
    // 搜索页的推荐服务
    @GET("api/search/services")
    fun getRecommendServices(): Observable<ServicePackage>
}
