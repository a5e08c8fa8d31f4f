package cn.com.elrotor.mobile.common.services

import android.content.Context

/**
 * 分享
 */
interface IShareService {
    // 分享标题与地址；打开分享面板后回调 shareCallBack
    fun share(
        context: Context,
        url: String?,
        title: String?,
        summary: String? = "",
        image: String? = "",
        classID: String? = null,
        baseRouterClassId: String? = null,
        extra: Any? = null,
        shareCallBack: () -> Unit = {}
    )
}
