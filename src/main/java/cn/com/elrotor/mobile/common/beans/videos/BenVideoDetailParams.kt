package cn.com.elrotor.mobile.common.beans.videos

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 打开视频详情的参数（以 JSON 传给视频服务）：视频列表、当前视频的位置与 id、分页
 */
class BenVideoDetailParams {
    var page: String? = null
    var index: String? = null
    var order: String? = null
    var rTime: String? = null
    var classId: String? = null
    var videoId: String? = null
    var videoList: MutableList<BaseViewModel>? = null

    // 只有这一个视频；从新闻列表打开
    var isSingle = false
    var isFromNewsList = false
}
