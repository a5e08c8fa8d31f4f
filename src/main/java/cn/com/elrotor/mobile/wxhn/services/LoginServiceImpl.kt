package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import android.util.Log
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService

/**
 * 用户服务的替身：用户的主页不在本工程中，请求只写入日志
 */
class LoginServiceImpl : ILoginService {
    override fun openUserPage(context: Context, userId: String?, isSelf: Boolean) {
        Log.i(TAG, "openUserPage $userId $isSelf")
    }

    companion object {
        const val TAG = "LoginService"
    }
}
