/*
 * Raw vote data as read from the news list. type, chooseType and showType default to 1, 1 and 0,
 * options defaults to an empty list, and each option's id and title may be null, while its count
 * starts at 0.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import cn.com.elrotor.mobile.common.customview.Router

/**
 * 新闻列表接口中的投票
 */
class VoteInfo {
    var voteId: String? = null
    var summary: String? = null

    // 0 为两个选项的 PK，其余为选项列表
    var type: Int = 1

    // 2 为多选，其余为单选
    var chooseType: Int = 1

    // 0 显示百分比，其余显示票数
    var showType: Int = 0

    // 开始、结束时间（秒）
    var startTime: Long = 0
    var endTime: Long = 0

    // "1" 为可点赞、可评论
    var likeFlag: String? = null
    var likeCount: String? = null
    var commentFlag: String? = null
    var commentCount: String? = null
    var shareTitle: String? = null

    // 投票的来源
    var source: Router? = null
    var options: List<Option> = emptyList()

    class Option {
        var id: String? = null
        var voteId: String? = null
        var title: String? = null
        var count: Int = 0
    }
}
