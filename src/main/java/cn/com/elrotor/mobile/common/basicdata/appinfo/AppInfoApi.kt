/*
 * Retrofit endpoint that fetches app info wrapped in AppInfoPackage.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

import io.reactivex.Observable
import retrofit2.http.GET

interface AppInfoApi {
    @GET("api/appinfo/info")
    fun getAppInfo(): Observable<AppInfoPackage>
}
