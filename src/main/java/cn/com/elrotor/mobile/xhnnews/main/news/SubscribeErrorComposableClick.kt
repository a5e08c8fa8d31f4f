/*
 * Click handler that reloads the given model's channels by calling its load.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

/**
 * 栏目加载失败页的"刷新数据"：重新加载栏目
 */
class SubscribeErrorComposableClick(private val model: NewsSubscribeComposableModel) : () -> Unit {
    override fun invoke() {
        model.load()
    }
}
