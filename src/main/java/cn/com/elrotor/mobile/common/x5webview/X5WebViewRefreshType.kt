/*
 * Lists the ways a web page can offer pull-to-refresh, including none.
 */
package cn.com.elrotor.mobile.common.x5webview

/**
 * 网页的刷新方式：不刷新、Compose 下拉刷新、SmartRefreshLayout 包一层
 */
enum class X5WebViewRefreshType {
    NONE, COMPOSE_PULL_TO_REFRESH, SMART_REFRESH_LAYOUT
}
