package cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager

import androidx.compose.runtime.mutableIntStateOf

/**
 * 宫格的一项：type 决定点击打开的页面（1 投诉列表，2 市州，3 消费维权，4 投诉简报，5 我的消息，6 记者行动，
 * 7 我要投诉，8 最新反馈）
 */
class GridViewPagerItemViewModel {
    var type: Int = 0
    var iconUrl: Any? = null
    var title: String? = null

    // 红点数，大于 0 时图标上显示红点
    val badgeCount = mutableIntStateOf(0)
}
