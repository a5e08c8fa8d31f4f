/*
 * Handles clicks on the personal center entries. Favorites open from the current foreground
 * activity and do nothing when there is none. Points and sign-in delegate to other handlers.
 * Comments and reports go through openIfLogin, which opens the page when logged in and otherwise
 * starts LoginActivity for a result with isCallBack set.
 */
package cn.com.elrotor.loginutil.activity.xhncloud

import android.content.Intent
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.activity.MyCommentActivity
import cn.com.elrotor.loginutil.activity.MyFavoriteActivity
import cn.com.elrotor.loginutil.activity.MyReportActivity
import cn.com.elrotor.mobile.common.actionbar.composables.onTodaySignClick
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.services.SPIInstance
import org.jetbrains.anko.startActivity

// 个人中心各入口的点击

fun favoriteClick() {
    ForegroundManager.getInstance().getCurrentActivity()?.startActivity<MyFavoriteActivity>()
}

// 积分页，与“积分任务”相同
fun pointsClick() {
    SPIInstance.umengService.openUrl(ComposeBaseApplication.context, AppInfoManager.appInfo.pointsUrl)
}

// 签到页，与栏内的签到图标相同
fun signInClick() = onTodaySignClick()

// 我的评论、我的报料：未登录时先登录
fun commentClick(isLogin: Boolean, fragment: Fragment) = openIfLogin(isLogin, fragment, MyCommentActivity::class.java)

fun reportClick(isLogin: Boolean, fragment: Fragment) = openIfLogin(isLogin, fragment, MyReportActivity::class.java)

private fun openIfLogin(isLogin: Boolean, fragment: Fragment, page: Class<*>) {
    if (isLogin) {
        // requireContext needs the fragment to be attached to a context, or it throws.
        fragment.startActivity(Intent(fragment.requireContext(), page))
    } else {
        val loginIntent = Intent(fragment.requireContext(), LoginActivity::class.java)
        loginIntent.putExtra("isCallBack", true)
        // The result comes back to this fragment's onActivityResult with this request code.
        fragment.startActivityForResult(loginIntent, 10010)
    }
}
