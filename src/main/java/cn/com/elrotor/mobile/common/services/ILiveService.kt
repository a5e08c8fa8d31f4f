/*
 * Declares the live-room entry point, which opens a live page for a url.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context

/**
 * 直播间
 */
interface ILiveService {
    fun startLive(context: Context?, url: String?)
}
