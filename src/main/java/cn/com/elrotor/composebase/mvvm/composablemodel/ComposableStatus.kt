/*
 * Foreground state handed to list composables; NewsListComposable starts loading on ON_RESUMED.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

/**
 * 列表或页面是否处于前台（可见且所在页面已恢复）
 */
enum class ComposableStatus {
    ON_RESUMED,
    ON_PAUSED
}
