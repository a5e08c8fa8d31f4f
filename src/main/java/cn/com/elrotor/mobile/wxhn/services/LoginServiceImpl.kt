/*
 * Implements ILoginService: gotoLogin launches LoginActivity, and openUserPage only writes its
 * arguments to the log under TAG.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService

/**
 * 用户服务：登录打开登录页；用户的主页不在本工程中，请求只写入日志
 */
class LoginServiceImpl : ILoginService {
    override fun openUserPage(context: Context, userId: String?, isSelf: Boolean) {
        Log.i(TAG, "openUserPage $userId $isSelf")
    }

    override fun gotoLogin(context: Context?) {
        context ?: return
        val intent = Intent(context, LoginActivity::class.java)
        // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // required to start an activity from it.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        const val TAG = "LoginService"
    }
}
