// Stand-in for the app's relocated copy of FloatingX: shows the floating view in the content of
// the activity it is shown on (the library moves it along as activities change; this does not).
package cn.com.elrotor.speech.floatingx.impl.control

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.com.elrotor.speech.floatingx.assist.helper.AppHelper

class FxAppControlImpl(private val helper: AppHelper) {
    private var container: FrameLayout? = null

    val view: View? get() = helper.layoutView

    fun show(activity: Activity) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val box = container ?: FrameLayout(activity).also { box ->
            helper.clickListener?.let { listener -> box.setOnClickListener(listener) }
            helper.layoutView?.let { box.addView(it) }
            container = box
        }
        if (box.parent === content) return
        (box.parent as? ViewGroup)?.removeView(box)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START
        )
        params.bottomMargin = helper.offsetBottom.toInt()
        params.leftMargin = helper.offsetLeft.toInt()
        content.addView(box, params)
        if (helper.enableAnimation) helper.fxAnimation?.fromAnimator(box)?.start()
    }

    fun isShow() = container?.parent != null

    fun cancel() {
        container?.let { box ->
            (box.parent as? ViewGroup)?.removeView(box)
            box.removeAllViews()
        }
        container = null
    }
}
