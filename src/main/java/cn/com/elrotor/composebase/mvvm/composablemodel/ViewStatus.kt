/*
 * States a paged list moves through; MvvmBaseComposableModel sets them and the list screens hand
 * them to Tips.
 */
package cn.com.elrotor.composebase.mvvm.composablemodel

enum class ViewStatus {
    LOADING,
    EMPTY,
    SHOW_CONTENT,
    NO_MORE_DATA,
    REFRESH_ERROR,
    LOAD_MORE_FAILED
}
