/*
 * A single Retrofit call that fetches the home tabs, the activity entry and the new-column flag.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import io.reactivex.Observable
import retrofit2.http.GET

interface NewsChannelApi {
    @GET("api/news/channels")
    fun getChannels(): Observable<NewsChannelPackage>
}
