package cn.com.elrotor.mobile.common.services.xiangwen

/**
 * 湘问服务（在 META-INF/services 中注册）
 */
interface XiangWenService {
    // 打开投诉详情
    fun startComplaintDetail(url: String?, id: String?, title: String?, type: String)
}
