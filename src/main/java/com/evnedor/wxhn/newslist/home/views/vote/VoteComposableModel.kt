/*
 * Holds a vote card's settings, its counts and the state of each option. id falls back to an empty
 * string when newsId is null, and status is recomputed from the device clock on every read. Each
 * VoteItem turns its count and the total into Compose state for the ratio, the percent and its
 * rounded text.
 */
package com.evnedor.wxhn.newslist.home.views.vote

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.Router
import kotlin.math.roundToInt

/**
 * 投票卡片
 */
class VoteComposableModel : BaseViewModel() {
    val id: String get() = newsId ?: ""
    var voteId: String = ""
    var summary: String? = null
    var voteType: Int = 1
    var chooseType: Int = 1
    var showType: Int = 0

    // 开始、结束时间（秒）
    var startTime: Long = 0
    var endTime: Long = 0

    // 列表中的卡片：选项多于 5 个时只显示前 5 个
    var isInList = true
    var isCompact = true
    val canSubmit = mutableStateOf(false)
    var sourceRouter: Router? = null
    var likeFlag: String? = null
    var likeCount: String? = null
    var commentFlag: String? = null
    var commentCount: String? = null
    var commentTargetId: String? = null
    var commentTargetType: String? = null
    var shareTitle: String? = null
    var voteItems: List<VoteItem> = emptyList()

    // 0 未开始，1 进行中，2 已结束，按开始、结束时间
    val status: Int
        get() {
            // Divides milliseconds by 1000 to compare in seconds. For example, with startTime 100
            // and endTime 200, now 99 gives 0, 150 gives 1, and 200 gives 2, because endTime
            // itself counts as ended.
            val now = System.currentTimeMillis() / 1000
            return if (now < startTime) 0 else if (now < endTime) 1 else 2
        }

    /**
     * 一个选项：票数与它占总票数的比例
     */
    class VoteItem(val optionId: String, val voteId: String, val title: String?, count: Int, total: Int) {
        val checked: MutableState<Boolean> = mutableStateOf(false)
        /**
         * A total of 0 or less gives 0 instead of dividing by zero. For example, 3 votes out of 8
         * give 0.375.
         */
        val ratio: Float? = if (total > 0) count.toFloat() / total else 0f
        val voteCount: State<Int> = mutableStateOf(count)
        val percent: State<Float> = mutableStateOf(ratio ?: 0f)
        /**
         * Rounds to the nearest whole percent: 0.375 becomes 37.5, which rounds to 38. Three equal
         * options each show 33%, so the texts need not add up to 100%.
         */
        val percentText: State<String> = mutableStateOf("${((ratio ?: 0f) * 100).roundToInt()}%")
    }
}
