package cn.com.elrotor.mobile.common.services.xhnnews

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.network.observerv2.BaseObserver

/**
 * 新闻：投票、点赞、打开栏目
 */
interface INewsService {
    // answer 为选中的选项 id，以","分隔
    fun vote(voteId: String, answer: String, observer: BaseObserver<VocBaseResponse>)

    fun zan(id: String, observer: BaseObserver<VocBaseResponse>)

    // 在新闻首页打开栏目，index 为 -1 时不指定序号
    fun openChannel(channelName: String, channelId: String, index: Int)
}
