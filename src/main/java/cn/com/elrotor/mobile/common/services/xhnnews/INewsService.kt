package cn.com.elrotor.mobile.common.services.xhnnews

import android.content.Context

/**
 * 新闻
 */
interface INewsService {
    // 打开 title 的更多内容（轮播图的"更多"）
    fun openMore(context: Context?, title: String?)

    // 打开栏目，如 hour24（24小时热文）、hncity（市州）
    fun openColumn(column: String)
}
