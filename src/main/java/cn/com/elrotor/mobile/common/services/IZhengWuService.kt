package cn.com.elrotor.mobile.common.services

/**
 * 政务服务
 */
interface IZhengWuService {
    // 打开政务服务页面
    fun startZhengWu(url: String?)
}
