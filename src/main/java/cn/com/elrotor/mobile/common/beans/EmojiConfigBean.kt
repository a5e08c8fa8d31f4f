/*
 * Response body for the emoji setup of the comment panel. Data holds the has_emoji switch and the
 * animoji groups; each group has a tab icon and Gif items, each with a still pic and an animated
 * gif.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 评论面板的表情配置：是否有表情，以及每组动图
 */
class EmojiConfigBean : VocBaseResponse() {
    var data: DataBean? = null

    class DataBean {
        // 1 为显示表情页
        var has_emoji: Int = 0
        var animoji: List<Animoji> = emptyList()
    }

    // 一组动图：标签上的图标和其中的动图
    class Animoji {
        var icon: String? = null
        var list: List<Gif> = emptyList()
    }

    class Gif {
        var pic: String? = null
        var gif: String? = null
    }
}
