package cn.com.elrotor.loginutil

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.services.loginutil.ILoginService

/**
 * 登录服务：打开登录页
 */
class LoginServiceImpl : ILoginService {
    override fun gotoLogin(context: Context?) {
        context ?: return
        val intent = Intent(context, LoginActivity::class.java)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
