/*
 * Holds the app configuration as mutable, nullable fields filled from the server response.
 * AppConfigInstance copies the index and switch values into Compose state, and the action bar code
 * reads the icon and page urls straight from here.
 */
package cn.com.elrotor.mobile.common.basicdata.appconfig

/**
 * 服务器下发的应用配置：首页顶部主题、主题图标和各入口页面地址。图标地址为空时用内置图片
 */
class AppConfig {
    var newsTopBg: NewsTopBg? = null

    // 首页顶部背景开关，大于 0 时使用 newsTopBg 的背景
    var newsTopBgSwitch: Int = 0

    // 主题图标序号，小于 0 时不显示顶部 logo
    var themeIconIndex: Int = 0

    // 主题栏目序号，不小于 0 时标题使用 newsTopBg 的颜色
    var moduleIndex: Int = 0

    // 活动入口显示在第几个栏目，小于 0 时不显示
    var smallActivityIndex: Int = -1

    // 主题图标
    var imageLogo: String? = null
    var iconNewspaper: String? = null
    var iconSearch: String? = null
    var iconTodaySigned: String? = null
    var iconTodayUnsign: String? = null

    // 下拉刷新头的背景图
    var refreshHeaderBg: String? = null

    // 消息、电子报、签到、短视频页面的地址
    var messageUrl: String? = null
    var newspaperUrl: String? = null
    var todaySignUrl: String? = null
    /**
     * Before a page is opened from one of these urls, openWebPage checks it for null or empty.
     */
    var shortVideoUrl: String? = null

    // 最新版本号，新于当前版本时提示升级
    var latestVersionName: String? = null

    /**
     * 首页顶部：背景图、栏目文字颜色、栏目图标
     */
    class NewsTopBg {
        /**
         * Colour strings are kept exactly as sent; this class does no parsing.
         */
        var bgAndroid: String? = null
        var colorColumnTextNormal: String? = null
        var colorColumnTextSelected: String? = null
        var colorColumnTextUnderline: String? = null
        var iconHeadColumn: String? = null
        var iconHeadUnderline: String? = null
    }
}
