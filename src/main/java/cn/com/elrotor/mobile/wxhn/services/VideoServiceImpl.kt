/*
 * Implements the video, BenShiPin and live service interfaces by opening pages through IntentUtil.
 * The three video entry points all parse the JSON into BenVideoDetailParams and open the router of
 * its first video. startLive opens the given URL.
 */
package cn.com.elrotor.mobile.wxhn.services

import android.content.Context
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.beans.videos.BenVideoDetailParams
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.ILiveService
import cn.com.elrotor.mobile.common.services.IVideoService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.services.benshipin.BenShiPinService

/**
 * 视频详情与直播间不在本工程中：打开视频（参数中的第一个视频）或直播间的网页
 */
class VideoServiceImpl : IVideoService, BenShiPinService, ILiveService {
    override fun startVideoDetail(json: String) {
        val params = GsonUtils.fromJson(json, BenVideoDetailParams::class.java)
        // Uses the application context, not any context a caller passes. A null params object or
        // an empty videoList gives a null router.
        IntentUtil.startActivityByRouter(ComposeBaseApplication.context, params?.videoList?.firstOrNull()?.router)
    }

    override fun startTopicVideoDetail(json: String) = startVideoDetail(json)

    override fun startBenVideoDetail(context: Context?, json: String) = startVideoDetail(json)

    override fun startLive(context: Context?, url: String?) {
        IntentUtil.startActivityByRouter(context, Router().also { it.url = url })
    }
}
