/*
 * Builds Retrofit service proxies for the app's API. The base URL is read again on every
 * getService call, either from a system property or from the string resource. The cached Retrofit
 * is rebuilt when its URL no longer matches, so later services follow a changed property. JSON
 * goes through Moshi, and a custom call adapter runs RxJava2 requests on the IO scheduler and
 * delivers Observable results on the Android main thread.
 */
package cn.com.elrotor.mobile.network.xhncloud

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * 接口服务。请求在 IO 线程执行，结果回到主线程
 */
object ApixhncloudApi {
    // 接口地址：系统属性 wxhn.baseUrl，未设置时为 R.string.api_base_url
    const val BASE_URL_PROPERTY = "wxhn.baseUrl"

    @JvmStatic
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    private var retrofit: Retrofit? = null

    /**
     * The system property wins when set. Otherwise the resource is read through the application
     * context, which must already be set or the !! throws.
     */
    @JvmStatic
    fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY)
        ?: ComposeBaseApplication.context!!.getString(R.string.api_base_url)

    @JvmStatic
    fun <T> getService(service: Class<T>): T = retrofit().create(service)

    @Synchronized
    private fun retrofit(): Retrofit {
        val baseUrl = baseUrl()
        // Reuses the cached instance when its base URL string equals the current one.
        retrofit?.let { if (it.baseUrl().toString() == baseUrl) return it }
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(MainThreadCallAdapterFactory)
            .build()
            .also { retrofit = it }
    }

    /**
     * RxJava2 的 Observable 在 IO 线程请求，在主线程回调
     */
    private object MainThreadCallAdapterFactory : CallAdapter.Factory() {
        /**
         * Requests subscribe on Schedulers.io(); the wrapper below adds the switch to the main
         * thread.
         */
        private val rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            @Suppress("UNCHECKED_CAST")
            val adapter = rxFactory.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
            return object : CallAdapter<Any, Any> {
                override fun responseType(): Type = adapter.responseType()

                override fun adapt(call: retrofit2.Call<Any>): Any {
                    val adapted = adapter.adapt(call)
                    // Only an Observable gets observeOn. Single, Flowable and other adapted types
                    // are returned as the RxJava factory built them, without the switch to the
                    // main thread.
                    return if (adapted is Observable<*>) adapted.observeOn(AndroidSchedulers.mainThread()) else adapted
                }
            }
        }
    }
}
