/*
 * Both animators act on the ALPHA of the FrameLayout passed in and share the 300 ms DURATION.
 */
package cn.com.elrotor.speech.floatview

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import cn.com.elrotor.speech.floatingx.assist.FxAnimation

/**
 * 悬浮窗显示时淡入，移除时淡出
 */
class FxAnimationImpl : FxAnimation() {
    override fun fromAnimator(view: FrameLayout?): Animator? =
        ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(DURATION)

    override fun endAnimator(view: FrameLayout?): Animator? =
        ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(DURATION)

    companion object {
        private const val DURATION = 300L
    }
}
