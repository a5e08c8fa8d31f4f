// Stand-in for the app's relocated copy of FloatingX: the settings of an app-wide floating view,
// only those the app sets. The view always starts at the bottom left (the one gravity the app
// uses); the context, view lifecycle and enableFx are taken and not needed here.
package cn.com.elrotor.speech.floatingx.assist.helper

import android.app.Application
import android.view.View
import cn.com.elrotor.speech.floatingx.assist.FxAnimation
import cn.com.elrotor.speech.floatingx.assist.FxGravity
import com.petterp.floatingx.listener.IFxViewLifecycle

class AppHelper private constructor(builder: Builder) {
    val layoutView: View? = builder.layoutView
    val clickListener: ((View) -> Unit)? = builder.clickListener
    val fxAnimation: FxAnimation? = builder.fxAnimation
    val enableAnimation: Boolean = builder.enableAnimation

    // 距底边、左边的偏移（像素）
    val offsetBottom: Float = builder.offsetBottom
    val offsetLeft: Float = builder.offsetLeft

    class Builder {
        internal var layoutView: View? = null
        internal var clickListener: ((View) -> Unit)? = null
        internal var fxAnimation: FxAnimation? = null
        internal var enableAnimation = false
        internal var offsetBottom = 0f
        internal var offsetLeft = 0f

        fun setContext(context: Application) = this

        fun setLayoutView(view: View) = apply { layoutView = view }

        fun setGravity(gravity: FxGravity) = this

        fun setOnClickListener(clickListener: (View) -> Unit) = apply { this.clickListener = clickListener }

        fun setAnimationImpl(fxAnimation: FxAnimation) = apply {
            this.fxAnimation = fxAnimation
            enableAnimation = true
        }

        fun setEnableAnimation(isEnable: Boolean) = apply { enableAnimation = isEnable }

        fun setViewLifecycle(lifecycle: IFxViewLifecycle) = this

        // 按 gravity 从上、下、左、右各边偏移
        fun setEnableAssistDirection(t: Float, b: Float, l: Float, r: Float) = apply {
            offsetBottom = b
            offsetLeft = l
        }

        fun enableFx() = this

        fun build() = AppHelper(this)
    }
}
