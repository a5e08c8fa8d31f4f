/*
 * Holds the data for the bottom row of a news item. readCount and moreCount are Compose state, so
 * the row redraws when they change; the other fields are plain vars.
 */
package cn.com.elrotor.mobile.common.customview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 新闻列表项底部一行：号主、来源、时间、阅读数、评论数、标签等
 */
class CommonBottomViewModel {
    // 底部行的标题，为空时不显示底部行
    var title: String? = null
    var avatarUrl: String? = null
    var accountName: String? = null

    // 号主主页
    var accountRouter: Router? = null
    var adLabel: String? = null
    var source: String? = null

    // 显示的时间，为空时显示格式化后的 publishTime
    var showTime: String? = null
    var publishTime: String? = null
    val readCount = mutableStateOf<String?>(null)
    var commentCount: String? = null
    var tag: String? = null
    var isWitness = false
    var showNotInterest = false

    // 相关内容条数，点击后收起
    var moreCount by mutableIntStateOf(0)

    /**
     * The title can be tapped only when an account router exists, and onTitleClick opens that
     * router.
     */
    fun isTitleClickable() = accountRouter != null

    fun onTitleClick() {
        IntentUtil.startActivityByRouter(ComposeBaseApplication.context, accountRouter)
    }

    /**
     * Shows the read icon only when the count string is neither null nor empty.
     */
    fun showReadIcon() = !readCount.value.isNullOrEmpty()

    /**
     * For example, a moreCount of 5 gives 更多5条.
     */
    fun getMoreText() = "更多${moreCount}条"

    fun setCount(count: Int?) {
        // A null count resets the value to 0.
        moreCount = count ?: 0
    }
}
