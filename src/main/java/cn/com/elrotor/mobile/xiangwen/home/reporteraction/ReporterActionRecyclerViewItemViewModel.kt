/*
 * Holds one reporter action card's data; title and composeTitle are inherited from BaseViewModel
 * and set by ReporterActionModel along with these fields.
 */
package cn.com.elrotor.mobile.xiangwen.home.reporteraction

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 记者行动卡片的 model：标题在 composeTitle，详情为 id、type、url、title
 */
class ReporterActionRecyclerViewItemViewModel : BaseViewModel() {
    var id: String? = null
    var type: String? = null
    var url: String? = null
    var content: String? = null

    // 最多 3 张图片
    var firstImage: String? = null
    /**
     * Each image stays null when the action has fewer images.
     */
    var secondImage: String? = null
    var thirdImage: String? = null

    // 底部左侧和右侧的文字
    var footerStart: String? = null
    var footerEnd: String? = null
}
