// Stand-in for DslTabLayout's ViewPager1Delegate (com.angcyo.tablayout.delegate), which no registry
// serves here: a tap on a tab turns the ViewPager to its page, and the selected tab follows the page.
package com.angcyo.tablayout.delegate

import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout

class ViewPager1Delegate private constructor(private val viewPager: ViewPager, private val tabLayout: DslTabLayout) :
    ViewPager.SimpleOnPageChangeListener() {
    init {
        for (i in 0 until tabLayout.childCount) tabLayout.getChildAt(i).setOnClickListener { viewPager.currentItem = i }
        viewPager.addOnPageChangeListener(this)
        tabLayout.setCurrentItem(viewPager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        tabLayout.setCurrentItem(position)
    }

    companion object {
        @JvmStatic
        fun install(viewPager: ViewPager, tabLayout: DslTabLayout) = ViewPager1Delegate(viewPager, tabLayout)
    }
}
