/*
 * Holds the display and detail data of one complaint card, which ComplaintListModel fills field by
 * field; the card title comes from getComposeTitle, which returns title unchanged.
 */
package cn.com.elrotor.mobile.xiangwen.common.complaintview

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 投诉卡片的 model
 */
class ComplaintViewModel : BaseComposableModel() {
    var title: String? = null
    var content: String? = null

    // 卡片上显示的内容
    var composeContent: String? = null

    // 审核状态："0" 审核中，不能查看详情
    var status: String? = null

    // 详情
    var detailUrl: String? = null
    var complaintId: String? = null
    var detailTitle: String? = null
    var type: Int = 0

    // 视频封面（有封面时不显示图片）和最多 3 张图片
    var videoImage: String? = null
    /**
     * Each image stays null when the complaint has fewer images.
     */
    var image1: String? = null
    var image2: String? = null
    var image3: String? = null
    var location: String? = null
    var time: String? = null

    // 已回复：显示角标和回复者（标签的渐变色、标签、名称）
    var hasResponse: Boolean = false
    /**
     * Never null; it defaults to an empty list.
     */
    var tagColors: List<String> = emptyList()
    var responderTag: String? = null
    var responderName: String? = null

    // 卡片下方的分隔带
    var showDivider: Boolean = true

    // 卡片上显示的标题
    fun getComposeTitle(): String? = title
}
