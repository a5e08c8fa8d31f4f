/*
 * Publishes the application into the companion statics on creation, so code without a Context can
 * reach it, registers the shared foreground tracker for activity lifecycle callbacks, and installs
 * AppConfigInstance as the config delegate. The companion also holds public mutable feature
 * switches that keep their declared defaults until something assigns them. instance, context and
 * appConfigDelegate stay null until onCreate runs.
 */
package cn.com.elrotor.composebase

import android.app.Application
import android.content.Context
import android.graphics.Rect
import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

/**
 * The application: holds the app-wide statics that the Compose base and the feature modules read.
 */
open class ComposeBaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = this
        // Registering in onCreate, before any activity callback arrives, lets the tracker see the
        // app's first activity.
        registerActivityLifecycleCallbacks(ForegroundManager.getInstance())
        // The delegate is assigned here, so appConfigDelegate reads null before onCreate.
        appConfigDelegate = AppConfigInstance
    }

    /**
     * 用户同意隐私政策后才初始化的部分
     */
    open fun initAfterPrivacyAgreed() {
    }

    /**
     * 屏幕尺寸（像素）
     */
    fun screenBounds(): Rect? {
        // Reads the current resources' metrics, so width and height follow the current
        // orientation; for example, a 1080x2340 display gives Rect(0, 0, 1080, 2340).
        val metrics = resources.displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }

    // 应用 id
    fun getAppId(): String = getString(R.string.appid)

    /**
     * Lets callers apply the shared Theme through the application instance.
     */
    @Composable
    fun AppTheme(content: @Composable () -> Unit) {
        Theme(content)
    }

    companion object {
        @JvmStatic
        var instance: ComposeBaseApplication? = null

        @JvmStatic
        var context: Context? = null

        // 主客户端为true，云平台客户端为false
        @JvmStatic
        var isMainApp = true

        // 列表使用Compose下拉刷新头
        @JvmStatic
        var useComposeRefreshHeader = true

        @JvmStatic
        var versionSuffix = ""

        /**
         * Null until onCreate assigns AppConfigInstance.
         */
        @JvmStatic
        var appConfigDelegate: AppConfigDelegate? = null

        // 顶部 logo 用 news_top_title（否则用 news_head_name）
        @JvmStatic
        var useTopTitleLogo = false

        // 顶部搜索框轮播热搜词
        @JvmStatic
        var showHotSearch = true

        // 关注列表显示关注按钮
        @JvmStatic
        var focusEnabled = true

        // 点击用户头像、昵称打开用户主页
        @JvmStatic
        var enableUserHome = true

        // 城市选择用 H5 页面
        @JvmStatic
        var isUseH5Router = true

        // 列表视频：点击打开新闻（否则点击播放）
        @JvmStatic
        var enableVideoClick = false

        // 视频卡片的栏目：打开栏目时不传 router 的序号
        @JvmStatic
        var useDefaultIndex = false

        // 标签指示条靠左（否则居中）
        @JvmStatic
        var alignTabIndicatorStart = false

        // 收藏经新闻服务（否则直接存本地收藏表）
        @JvmStatic
        var useNewsService = false
    }
}
