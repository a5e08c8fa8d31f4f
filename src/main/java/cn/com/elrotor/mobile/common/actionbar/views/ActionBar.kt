/*
 * Wraps the Compose action bar in a FrameLayout for View-based pages. A null context throws at
 * construction, and a zero backgroundResId leaves the background unset.
 */
package cn.com.elrotor.mobile.common.actionbar.views

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import cn.com.elrotor.mobile.common.actionbar.ActionBarComposable
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams

/**
 * View 页面中的 ActionBar：显示 ActionBarComposable，backgroundResId 为背景
 */
class ActionBar(context: Context?, params: ActionBarParams) : FrameLayout(requireNotNull(context)) {
    init {
        if (params.backgroundResId != 0) {
            setBackgroundResource(params.backgroundResId)
        }
        addView(ComposeView(getContext()).apply {
            setContent { ActionBarComposable(params) }
        })
    }
}
