/*
 * Holds the grid entries as a mutable list, null until assigned.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager

/**
 * 宫格翻页：每页 5 项
 */
class GridViewPagerViewModel {
    var items: MutableList<GridViewPagerItemViewModel>? = null
}
