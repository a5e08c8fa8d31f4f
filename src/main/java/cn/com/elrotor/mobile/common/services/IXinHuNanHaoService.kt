package cn.com.elrotor.mobile.common.services

/**
 * 新湖南号
 */
interface IXinHuNanHaoService {
    // 打开号的主页
    fun openHomePage(id: String, name: String, avatar: String)
}
