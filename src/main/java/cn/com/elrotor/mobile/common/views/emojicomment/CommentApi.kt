/*
 * Retrofit endpoints for the comment panel, returned as RxJava Observables: one fetches the emoji
 * configuration and one posts a form-encoded comment.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface CommentApi {
    @GET("api/comment/emoji_config")
    fun getEmojiConfig(): Observable<EmojiConfigBean>

    /**
     * 为 targetId、targetType 的内容发表评论，gifUrl 为选的动图
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    fun addComment(
        @Field("targetId") targetId: String?,
        @Field("targetType") targetType: String?,
        @Field("content") content: String,
        @Field("gifUrl") gifUrl: String
    ): Observable<VocBaseResponse>
}
