/*
 * Serializable list item for one witness post. It takes its title, ids and router from
 * BaseViewModel, and flags such as is_top and is_jing are kept as strings.
 */
package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import java.io.Serializable

/**
 * 目击者（短视频）：一条用户拍摄的视频或图片，封面、标题（show_video_title 为 "1" 时显示）与时长；
 * is_top、is_jing 为 "1" 时置顶、加精；router 为视频的页面
 */
class Witness : BaseViewModel(), Serializable {
    var id: String? = null
    var picture: String? = null
    var show_video_title: String? = null

    // 时长，如 00:45
    var duration: String? = null
    var is_top: String? = null
    var is_jing: String? = null
    var username: String? = null

    // 点赞数
    var upvote: String? = null
}
