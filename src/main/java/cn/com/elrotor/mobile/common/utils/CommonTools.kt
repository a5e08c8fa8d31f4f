/*
 * Coil-based image helpers and text formatting for counts and durations. formatNumber shows 12345
 * as 1.2万 and shows 99999 as 10.0万, because %.1f rounds. Numbers below 10000 print as plain
 * integers.
 */
package cn.com.elrotor.mobile.common.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import coil.load
import coil.transform.CircleCropTransformation
import java.util.Locale

/**
 * 图片加载与数量、时长的显示
 */
object CommonTools {
    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        imageView.load(url)
    }

    /**
     * 圆形头像，外加 borderColor 的细边
     */
    @JvmStatic
    fun loadHeadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int, error: Int, borderColor: Int) {
        imageView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // The stroke width is the display density truncated to whole pixels, with a minimum of
            // 1, so about one dp: a density of 2.75 gives 2 px.
            setStroke((context.resources.displayMetrics.density).toInt().coerceAtLeast(1), borderColor)
        }
        imageView.load(url) {
            placeholder(placeholder)
            error(error)
            transformations(CircleCropTransformation())
        }
    }

    // 数量：一万及以上为"1.2万"
    @JvmStatic
    fun formatNumber(number: Int): CharSequence =
        if (number >= 10000) String.format(Locale.CHINA, "%.1f万", number / 10000f) else number.toString()

    // 时长（秒）：mm:ss，一小时及以上为 h:mm:ss
    @JvmStatic
    fun formatDuration(duration: Int): String {
        // Example: 3725 s is 1 hour, 2 minutes and 5 seconds, so 1:02:05; 65 s gives 01:05.
        val hours = duration / 3600
        val minutes = duration % 3600 / 60
        val seconds = duration % 60
        return if (hours > 0) String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.CHINA, "%02d:%02d", minutes, seconds)
    }
}
