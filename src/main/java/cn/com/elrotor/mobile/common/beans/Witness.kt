package cn.com.elrotor.mobile.common.beans

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 一条短视频：封面、标题（show_video_title 为 "1" 时显示）与时长；router 为视频的页面
 */
class Witness : BaseViewModel() {
    var picture: String? = null
    var show_video_title: String? = null

    // 时长，如 00:45
    var duration: String? = null
}
