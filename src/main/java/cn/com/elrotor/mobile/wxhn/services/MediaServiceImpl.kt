/*
 * openVideoList opens the router of the list's first item through IntentUtil, using the
 * application context. It does not use id or isFromHomeAPP, and an empty list passes a null
 * router.
 */
package cn.com.elrotor.mobile.wxhn.services

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.services.IMediaService
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 短视频列表页不在本工程中：用网页页面打开第一条视频的页面
 */
class MediaServiceImpl : IMediaService {
    override fun openVideoList(id: String?, data: ArrayList<Witness>, isFromHomeAPP: Boolean) {
        IntentUtil.startActivityByRouter(ComposeBaseApplication.context, data.firstOrNull()?.router)
    }
}
