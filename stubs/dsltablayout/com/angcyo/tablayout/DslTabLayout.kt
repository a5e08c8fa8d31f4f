// Stand-in for angcyo's DslTabLayout (com.angcyo.tablayout), which no registry serves here: a row of
// tab views, the selected one marked selected; ViewPager1Delegate ties it to a ViewPager.
package com.angcyo.tablayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class DslTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
    }

    // 选中第 index 个标签
    fun setCurrentItem(index: Int) {
        for (i in 0 until childCount) getChildAt(i).isSelected = i == index
    }
}
