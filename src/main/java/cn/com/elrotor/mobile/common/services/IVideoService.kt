package cn.com.elrotor.mobile.common.services

/**
 * 视频
 */
interface IVideoService {
    // 打开视频详情，params 为 BenVideoDetailParams 的 JSON
    fun startVideoDetail(params: String)
}
