package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.mobile.common.beans.Witness

/**
 * 视听模块的页面
 */
interface IMediaService {
    // 短视频列表，从 data 开始播放
    fun openVideoList(id: String?, data: ArrayList<Witness>, isFromHomeAPP: Boolean)
}
