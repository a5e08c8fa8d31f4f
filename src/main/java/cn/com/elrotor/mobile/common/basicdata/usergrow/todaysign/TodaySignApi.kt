/*
 * Retrofit GET endpoint for today's sign-in status, emitted as an RxJava Observable.
 */
package cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign

import io.reactivex.Observable
import retrofit2.http.GET

interface TodaySignApi {
    @GET("api/todaysign/status")
    fun getStatus(): Observable<TodaySignPackage>
}
