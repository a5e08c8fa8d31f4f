package cn.com.elrotor.mobile.common.utils

import android.content.Context
import android.widget.ImageView
import coil.load
import java.util.Locale

/**
 * 图片加载与时长显示
 */
object CommonTools {
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url)
    }

    // 秒数显示为 分:秒，一小时以上为 时:分:秒
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s) else String.format(Locale.CHINA, "%02d:%02d", m, s)
    }
}
