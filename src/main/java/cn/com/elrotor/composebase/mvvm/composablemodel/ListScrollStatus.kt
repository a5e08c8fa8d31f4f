/*
 * Whether a list is currently being scrolled or at rest.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

enum class ListScrollStatus {
    STOPPED,
    SCROLLING
}
