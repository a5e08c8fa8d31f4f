/*
 * A single Retrofit call where listType fills the path segment. A null classId is left out of the
 * query, since Retrofit omits null query values.
 */
package com.evnedor.wxhn.newslist.home

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface NewsListApi {
    /**
     * listType: list（普通栏目）、toutiao（头条）、recommend（推荐）
     */
    @GET("api/news/{listType}")
    fun getNewsList(
        @Path("listType") listType: String,
        @Query("ClassID") classId: String?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<NewsListPackage>
}
