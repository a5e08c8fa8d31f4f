/*
 * Retrofit endpoint that fetches channel tag lists wrapped in ChannelTagListBean.
 */
package cn.com.elrotor.mobile.common.basicdata.channeltag

import io.reactivex.Observable
import retrofit2.http.GET

interface ChannelTagApi {
    @GET("api/news/channel_tags")
    fun getChannelTags(): Observable<ChannelTagListBean>
}
