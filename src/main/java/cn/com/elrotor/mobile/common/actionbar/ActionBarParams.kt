/*
 * Holds the settings an action bar reads. The plain fields are fixed when the bar is built. The
 * State-typed fields can still change afterwards, and Compose readers of those fields recompose.
 */
package cn.com.elrotor.mobile.common.actionbar

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ColorFilter

/**
 * ActionBar 的参数
 */
class ActionBarParams {
    // 配置栏内各位置控件的 string-array 资源，第 3 项居中
    var layoutArrayResId: Int = 0

    // 标题，为空时显示应用名
    val title: MutableState<String?> = mutableStateOf(null)

    // 背景图：showBackground 时显示；useNewsTopBg 且开关打开时用应用配置中的首页顶部背景，否则用 defaultBackgroundUrl
    var showBackground = false
    var useNewsTopBg = false
    var defaultBackgroundUrl = ""

    // 顶部留出状态栏高度
    var fitStatusBar = false

    // 头像、搜索图标上的红点
    var showRedPoint: State<Boolean>? = null

    // 无主题的头像、搜索图标的着色
    var imageColorFilter: ColorFilter? = null

    // 城市切换：城市名、是否显示“县级融媒”、选中项（0 城市，1 县级融媒）及点击
    val cityName: MutableState<String> = mutableStateOf("")
    val showCountyMedia: MutableState<Boolean> = mutableStateOf(false)
    val selectedTab: MutableIntState = mutableIntStateOf(0)
    var onCityClick: () -> Unit = {}
    var onCountyMediaClick: () -> Unit = {}

    var showBack = true
    var showRightButton = true
    var showMore = true
    var isTransparent = true
    /**
     * Only a non-zero value is applied, as the background of the View-based ActionBar.
     */
    var backgroundResId = 0

    // 栏所在页面的状态（如视频页的深色模式）
    var observedState: State<Boolean>? = null

    /**
     * Stores the state for the bar to read; a later call replaces the earlier state.
     */
    fun observeState(state: State<Boolean>) {
        observedState = state
    }
}
