/*
 * Gives the action bar its click actions and theme icon urls. Each action starts an activity from
 * the activity that ForegroundManager reports as current. Url-based actions go through
 * openWebPage, which skips missing urls. The icon urls are lambdas, so each call reads the latest
 * app config.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.xhnsearch.search.SearchActivityV2
import org.jetbrains.anko.startActivity

// 栏内控件的主题图标（应用配置中为空时用内置图片）和点击：从当前页面打开对应页面

val ActionBarImageLogoThemeImageLogoUrl: () -> String = { AppConfigInstance.appConfig?.imageLogo ?: "" }

val ActionBarNewsPaperThemeIconUrl: () -> String = { AppConfigInstance.appConfig?.iconNewspaper ?: "" }

val ActionBarMessageOnClick: () -> Unit = { openWebPage(AppConfigInstance.appConfig?.messageUrl) }

val ActionBarNewsPaperOnClick: () -> Unit = { openWebPage(AppConfigInstance.appConfig?.newspaperUrl) }

fun onSearchClick() {
    // Does nothing when there is no current activity.
    ForegroundManager.getInstance().getCurrentActivity()?.startActivity<SearchActivityV2>()
}

// 点击热搜词：带着该词打开搜索页
fun onHotSearchClick(list: List<String>, index: Int) {
    // index must lie inside list; the word is sent as the keyword extra.
    ForegroundManager.getInstance().getCurrentActivity()?.startActivity<SearchActivityV2>("keyword" to list[index])
}

fun onTodaySignClick() = openWebPage(AppConfigInstance.appConfig?.todaySignUrl)

fun onVideoClick() = openWebPage(AppConfigInstance.appConfig?.shortVideoUrl)

fun onAvatarClick() {
    ForegroundManager.getInstance().getCurrentActivity()?.startActivity<LoginActivity>()
}

// 地址未配置时不打开
private fun openWebPage(url: String?) {
    if (url.isNullOrEmpty()) return
    // The url is passed to WebPageActivity as the url extra.
    ForegroundManager.getInstance().getCurrentActivity()?.startActivity<WebPageActivity>("url" to url)
}
