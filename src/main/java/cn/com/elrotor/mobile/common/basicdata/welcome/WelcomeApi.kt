/*
 * Retrofit GET endpoint that returns the welcome ads as an RxJava Observable.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome

import io.reactivex.Observable
import retrofit2.http.GET

interface WelcomeApi {
    @GET("api/welcome/ads")
    fun getWelcomeAds(): Observable<WelcomeAdPackage>
}
