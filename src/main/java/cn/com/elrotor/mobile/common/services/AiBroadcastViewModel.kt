package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.Router

/**
 * AI 播报的一条：type 为 1 时朗读 questionContent 与 parentQuestionContent，否则播放 mp3Url
 */
class AiBroadcastViewModel : BaseComposableModel() {
    var id: String? = null
    var type: Int = 1

    // 对应的新闻 id
    var extends: String? = null
    var title: String = ""
    var content: String? = null
    var questionContent: String? = null
    var parentQuestionContent: String? = null
    var mp3Url: String? = null

    // 发布时间 yyyy-MM-dd HH:mm:ss
    var publishTime: String? = null

    // 日期 yyyy-MM-dd
    var date: String? = null
    var imageUrl: String? = null
    var url: String? = null
    var router: Router? = null
}
