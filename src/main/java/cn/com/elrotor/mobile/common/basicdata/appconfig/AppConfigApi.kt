/*
 * Retrofit endpoint that fetches the app config wrapped in AppConfigPackage.
 */
package cn.com.elrotor.mobile.common.basicdata.appconfig

import io.reactivex.Observable
import retrofit2.http.GET

interface AppConfigApi {
    @GET("api/appconfig/config")
    fun getAppConfig(): Observable<AppConfigPackage>
}
