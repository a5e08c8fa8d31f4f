/*
 * SurfaceView that passes itself and the ad's videoUrl to the shared AdVideoPlayer when play is
 * called.
 */
package cn.com.elrotor.mobile.wxhn.ad.view

import android.content.Context
import android.view.SurfaceView
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import com.evnedor.wxhn.newslist.home.views.ad.AdVideoPlayer

/**
 * 欢迎页的视频广告
 */
class WelcomeVideoAndroidView(context: Context, private val data: Welcome_ad) : SurfaceView(context) {
    fun play() {
        AdVideoPlayer.getInstance().play(this, data.videoUrl)
    }
}
