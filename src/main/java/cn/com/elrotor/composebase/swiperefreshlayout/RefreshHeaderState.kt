/*
 * Phases of the pull-to-refresh header, set by SwipeRefreshLayout and read by header composables.
 */
package cn.com.elrotor.composebase.swiperefreshlayout

enum class RefreshHeaderState {
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    ShowRefreshResult
}
