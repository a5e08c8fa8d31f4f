package cn.com.elrotor.mobile.common.services.newslist

/**
 * 新闻列表页面
 */
interface INewsListFragmentService {
    // 栏目页
    fun openColumn(title: String, columnData: Any?)

    // 列表页
    fun openList(title: String)
}
