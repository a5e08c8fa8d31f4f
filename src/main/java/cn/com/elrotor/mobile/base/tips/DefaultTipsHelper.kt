/*
 * Places one tips view next to a target view and switches between the two. Each displayed page
 * fills the image, text and button through show, hides the target and reveals the tips.
 * hideLoading restores the target. showingEmpty records that the empty page is up, so hideLoading
 * leaves it in place until a loading or error page replaces it.
 */
package cn.com.elrotor.mobile.base.tips

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import cn.com.elrotor.mobile.common.R

/**
 * 列表的提示页：加载中、空、出错。提示页放在 target 的位置上，显示时隐藏 target；
 * 出错页的按钮调用 retry，空页的按钮调用 buttonClick
 */
class DefaultTipsHelper(
    context: Context,
    private val target: View,
    private val retry: () -> Unit,
    private val buttonClick: () -> Unit
) {
    private val image = ImageView(context)
    private val text = TextView(context)
    private val button = Button(context)
    private val tipsView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        visibility = View.GONE
        addView(image)
        addView(text)
        addView(button)
    }
    private var showingEmpty = false

    init {
        val parent = target.parent as ViewGroup
        // Inserted right after the target with the target's layout params, so it takes the same
        // slot. The target must already have a ViewGroup parent when the helper is built.
        parent.addView(tipsView, parent.indexOfChild(target) + 1, target.layoutParams)
    }

    fun setPaddingTop(paddingTop: Int) {
        tipsView.setPadding(0, paddingTop, 0, 0)
    }

    // show 为 false 时不显示加载页（如下拉、加载更多）
    fun showLoading(show: Boolean) {
        if (!show) return
        showingEmpty = false
        show(0, text.context.getString(R.string.default_tips_loading), null, null)
    }

    // 隐藏加载页、出错页；空页留着
    fun hideLoading() {
        if (showingEmpty) return
        tipsView.visibility = View.GONE
        target.visibility = View.VISIBLE
    }

    fun showEmpty(@DrawableRes imageRes: Int) {
        showingEmpty = true
        show(imageRes, null, text.context.getString(R.string.default_tips_empty_button), buttonClick)
    }

    // showPage 为 false 时列表中已有内容，只保留列表
    fun showError(showPage: Boolean, msg: String?) {
        if (!showPage) return
        showingEmpty = false
        show(0, msg, text.context.getString(R.string.default_tips_retry), retry)
    }

    private fun show(imageRes: Int, message: String?, buttonText: String?, onClick: (() -> Unit)?) {
        image.setImageResource(imageRes)
        // Resource id 0 means no image, as on the loading and error pages, and hides the image
        // view.
        image.visibility = if (imageRes != 0) View.VISIBLE else View.GONE
        text.text = message
        text.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        button.text = buttonText
        button.visibility = if (onClick != null) View.VISIBLE else View.GONE
        // A new listener is set on every call, so the button runs the action of the page shown
        // last.
        button.setOnClickListener { onClick?.invoke() }
        target.visibility = View.GONE
        tipsView.visibility = View.VISIBLE
    }
}
