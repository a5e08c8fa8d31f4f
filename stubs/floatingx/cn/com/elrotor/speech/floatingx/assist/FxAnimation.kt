// Stand-in for the app's relocated copy of FloatingX: the animations of the floating view's
// container when it is shown and removed.
package cn.com.elrotor.speech.floatingx.assist

import android.animation.Animator
import android.widget.FrameLayout

abstract class FxAnimation {
    abstract fun fromAnimator(view: FrameLayout?): Animator?

    abstract fun endAnimator(view: FrameLayout?): Animator?
}
