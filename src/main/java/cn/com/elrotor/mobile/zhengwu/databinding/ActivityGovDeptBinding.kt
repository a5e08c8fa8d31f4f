/*
 * Inflates activity_gov_dept and looks up its five views once, at construction, so a missing id
 * fails at once with an exception from requireViewById.
 */
package cn.com.elrotor.mobile.zhengwu.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.mobile.zhengwu.R
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * activity_gov_dept 布局的绑定类
 */
class ActivityGovDeptBinding private constructor(val root: View) {
    val actionBarContainer: ViewGroup = ViewCompat.requireViewById<ViewGroup>(root, R.id.action_bar_container)
    val divider: View = ViewCompat.requireViewById<View>(root, R.id.divider)
    val tabLayout: SmartTabLayout = ViewCompat.requireViewById<SmartTabLayout>(root, R.id.tab_layout)
    val viewPager: ViewPager = ViewCompat.requireViewById<ViewPager>(root, R.id.view_pager)
    val tipsContainer: ViewGroup = ViewCompat.requireViewById<ViewGroup>(root, R.id.tips_container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityGovDeptBinding {
            // Inflating with attachToParent false still uses the parent for layout params, but
            // returns the layout's own root rather than the parent; that root is then added to the
            // parent by hand.
            val root = inflater.inflate(R.layout.activity_gov_dept, parent, false)
            if (attachToParent) parent?.addView(root)
            return ActivityGovDeptBinding(root)
        }
    }
}
