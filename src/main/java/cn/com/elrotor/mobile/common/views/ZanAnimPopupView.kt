/*
 * Adds a temporary ImageView to the foreground Activity's content view, runs one 800 ms
 * scale-and-fade animation on it, then removes it. Nothing happens when there is no foreground
 * Activity.
 */
package cn.com.elrotor.mobile.common.views

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.mobile.common.R

/**
 * 点赞动画：赞的图标在前台页面中间放大后淡出
 */
object ZanAnimPopupView {
    @JvmStatic
    fun show() {
        val activity = ForegroundManager.getInstance().getCurrentActivity() ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // 80 dp in pixels: density 3 gives 240 px.
        val size = (80 * activity.resources.displayMetrics.density).toInt()
        val image = ImageView(activity).apply {
            setImageResource(R.mipmap.ic_xs_zan_on)
            contentDescription = "zan_anim"
        }
        content.addView(image, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        // withEndAction removes the view after the animation, so each call cleans up its own
        // image.
        image.animate().scaleX(1.5f).scaleY(1.5f).alpha(0f).setDuration(800)
            .withEndAction { content.removeView(image) }
    }
}
