package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import java.io.Serializable

/**
 * 目击者：一条用户拍摄的视频或图片，is_top、is_jing 为 "1" 时置顶、加精
 */
class Witness : BaseViewModel(), Serializable {
    var id: String? = null
    var picture: String? = null
    var is_top: String? = null
    var is_jing: String? = null
    var username: String? = null

    // 点赞数
    var upvote: String? = null
}
