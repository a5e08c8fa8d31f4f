package cn.com.elrotor.mobile.common.services

/**
 * 视频详情页，参数为 BenVideoDetailParams 的 JSON
 */
interface IVideoService {
    fun startVideoDetail(json: String)

    // 专题视频，参数中有 topicId、topicTitle
    fun startTopicVideoDetail(json: String)
}
