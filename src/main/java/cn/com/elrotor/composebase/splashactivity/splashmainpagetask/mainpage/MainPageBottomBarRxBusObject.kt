/*
 * A non-dark event stores -1, which no index in mainPageTabs has, so the bar turns light. Both
 * values are compose state, so reading isDark during composition redraws the bar when either one
 * changes.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import cn.com.elrotor.mobile.common.rxbusevent.VideoDarkItemSelectedEvent

/**
 * 底部栏收到视听的深色页事件：记下当时选中的栏目，该栏目选中时底部栏为深色
 */
class MainPageBottomBarRxBusObject(private val selected: State<Int>) {
    private val darkTab = mutableIntStateOf(-1)

    fun onVideoDarkItemSelected(event: VideoDarkItemSelectedEvent) {
        darkTab.intValue = if (event.isDark) selected.value else -1
    }

    fun isDark() = darkTab.intValue == selected.value
}
