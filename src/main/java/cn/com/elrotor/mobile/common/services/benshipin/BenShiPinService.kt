/*
 * Declares one entry point taking an optional context and a JSON string.
 */
package cn.com.elrotor.mobile.common.services.benshipin

import android.content.Context

/**
 * 号的视频详情页，参数为 BenVideoDetailParams 的 JSON
 */
interface BenShiPinService {
    fun startBenVideoDetail(context: Context?, json: String)
}
