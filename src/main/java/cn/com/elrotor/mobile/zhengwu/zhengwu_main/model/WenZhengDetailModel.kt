/*
 * Fetches the detail of a single 问政 item by id through ZhengWuApiInterface, either as a raw
 * VocBaseResponse or as a WZDetailBean, and sends the application's app id along with the id. Each
 * result is delivered through a BaseObserver that wraps the caller's callback.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.model

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi
import cn.com.elrotor.mobile.zhengwu.api.WZDetailBean
import cn.com.elrotor.mobile.zhengwu.api.ZhengWuApiInterface

/**
 * 问政详情Model类
 */
@SuppressLint("CheckResult")
class WenZhengDetailModel {
    fun loadDetail(id: String, callbackInterface: MvvmNetworkObserver<VocBaseResponse>) {
        // An empty id issues no request, and the callback is then never invoked.
        if (!TextUtils.isEmpty(id)) {
            ApixhncloudApi.getService(ZhengWuApiInterface::class.java)
                .getDetail(
                    id,
                    ComposeBaseApplication.instance!!.getAppId()
                )
                .subscribe(BaseObserver(null, callbackInterface))
        }
    }

    fun loadDetailBean(id: String, callbackInterface: MvvmNetworkObserver<WZDetailBean>) {
        if (!TextUtils.isEmpty(id)) {
            ApixhncloudApi.getService(ZhengWuApiInterface::class.java)
                .getDetailBean(
                    id,
                    ComposeBaseApplication.instance!!.getAppId()
                )
                .subscribe(BaseObserver(null, callbackInterface))
        }
    }
}
