/*
 * Builds the main page: the selected entry of mainPageTabs fills a weighted area above a divider
 * and a bottom row with one label per tab. The selected index survives recreation through
 * rememberSaveable. Each tab has its own Boolean state, which an effect refreshes after every
 * selection change. MainPageBottomBarRxBusObject is registered on RxBus while the page is composed
 * and decides whether the bar uses dark colors.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.core.os.bundleOf
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.loginutil.activity.xhncloud.XhnCloudPersonalFragmentComposable
import cn.com.elrotor.loginutil.activity.xhncloud.rxBusEffect
import cn.com.elrotor.mobile.xhnmedia.mediacompose.home.MediaHomeComposable
import cn.com.elrotor.mobile.xhnnews.main.news.NewsIndicatorComposable
import cn.com.elrotor.mobile.xiangwen.home.XiangwenHomeComposable
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.MainGovDeptTab

/**
 * 首页底部栏的一个栏目：content 的参数为本栏目是否选中、启动阶段的生命周期
 */
class MainPageTab(
    val title: String,
    val content: @Composable (isSelected: MutableState<Boolean>, splashLifecycle: State<Lifecycle.Event>) -> Unit
)

// 首页各栏目，栏目的页面加入后在此登记
val mainPageTabs: List<MainPageTab> = listOf(
    MainPageTab("首页") { isSelected, splashLifecycle -> NewsIndicatorComposable(isSelected, splashLifecycle) },
    MainPageTab("视听") { isSelected, _ -> MediaHomeComposable(isSelected) },
    MainPageTab("湘问") { isSelected, splashLifecycle -> XiangwenHomeComposable(isSelected, splashLifecycle) },
    MainPageTab("政务") { _, _ -> MainGovDeptTab() },
    MainPageTab("我的") { _, _ ->
        MainPageFragmentTab { XhnCloudPersonalFragmentComposable().apply { arguments = bundleOf("isAct" to false) } }
    }
)

@Composable
fun MainPageComposable(splashLifecycle: State<Lifecycle.Event>) {
    val selected = rememberSaveable { mutableStateOf(0) }
    // Created once, with only the starting selection set to true; content receives the element at
    // the selected index.
    val tabSelected = remember { mainPageTabs.indices.map { mutableStateOf(it == selected.value) } }
    val bottomBar = remember { MainPageBottomBarRxBusObject(selected) }
    // bottomBar is remembered, so this registers once and unregisters when the page leaves
    // composition.
    DisposableEffect(bottomBar) { rxBusEffect(bottomBar) }
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Only the selected tab is composed, so switching removes the previous page from
            // composition; getOrNull leaves the area empty for an index outside the list.
            mainPageTabs.getOrNull(selected.value)?.content?.invoke(tabSelected[selected.value], splashLifecycle)
        }
        // Runs after the composition that switched tabs, so the new page first sees its flag as
        // false and then as true; going from tab 0 to tab 2 sets index 2 to true and index 0 to
        // false.
        LaunchedEffect(selected.value) {
            tabSelected.forEachIndexed { index, state -> state.value = index == selected.value }
        }
        Divider(color = Color(0xFFE8E8E8))
        Row(
            modifier = Modifier.fillMaxWidth().background(if (bottomBar.isDark()) Color.Black else Color.White).navigationBarsPadding().height(xDp(49)),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            mainPageTabs.forEachIndexed { index, tab ->
                Box(
                    modifier = Modifier.weight(1f).fillMaxSize().clickable { selected.value = index },
                    contentAlignment = Alignment.Center
                ) {
                    // The selected label is red in either mode; other labels are light grey on the
                    // black bar and darker grey on the white one.
                    Text(
                        text = tab.title,
                        fontSize = 12.sp,
                        color = if (index == selected.value) Color(0xFFE93324) else if (bottomBar.isDark()) Color(0xFFCCCCCC) else Color(0xFF666666)
                    )
                }
            }
        }
    }
}
