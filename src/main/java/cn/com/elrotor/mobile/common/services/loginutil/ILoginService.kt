package cn.com.elrotor.mobile.common.services.loginutil

import android.content.Context

/**
 * 用户与登录
 */
interface ILoginService {
    // 用户的主页，isSelf 为自己的主页
    fun openUserPage(context: Context, userId: String?, isSelf: Boolean)

    // 打开登录页
    fun gotoLogin(context: Context?)
}
