/*
 * openHomePage only writes the id, name and avatar to the log under TAG.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.util.Log
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService

/**
 * 新湖南号服务的替身：号的主页不在本工程中，请求只写入日志
 */
class XinHuNanHaoServiceImpl : IXinHuNanHaoService {
    override fun openHomePage(id: String, name: String, avatar: String) {
        Log.i(TAG, "openHomePage $id $name $avatar")
    }

    companion object {
        const val TAG = "XinHuNanHaoService"
    }
}
