/*
 * Declares how other modules open the push news page for one news item.
 */
package cn.com.elrotor.mobile.common.services

interface IPushService {
    // 打开要闻推送页，newsId 为推送的新闻（空为列表）
    fun openPushNews(newsId: String)
}
