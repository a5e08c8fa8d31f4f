/*
 * Declares two Retrofit GET calls, one for department types and one for the departments of a
 * single type. Each public method builds the service and subscribes the caller's BaseObserver,
 * which receives the parsed package.
 */
package cn.com.elrotor.mobile.zhengwu.api

import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptTypePackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.GovDeptListPackage
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 部门办事的接口：部门类型、一类部门的列表
 */
object GovDeptApi {
    interface Service {
        @GET("api/zhengwu/dept_types")
        fun getDeptTypes(): Observable<DeptTypePackage>

        @GET("api/zhengwu/depts")
        fun getDepts(@Query("type_id") typeId: String): Observable<GovDeptListPackage>
    }

    /**
     * Looked up from ApixhncloudApi on every call; getDepts sends typeId as the type_id query
     * parameter.
     */
    private fun service() = ApixhncloudApi.getService(Service::class.java)

    @JvmStatic
    fun getDeptTypes(observer: BaseObserver<DeptTypePackage>) {
        service().getDeptTypes().subscribe(observer)
    }

    @JvmStatic
    fun getDepts(typeId: String, observer: BaseObserver<GovDeptListPackage>) {
        service().getDepts(typeId).subscribe(observer)
    }
}
