/*
 * Model for the editor's picks card. It holds the bannerList items, the flags that pick the target
 * of the more link, and composableStatus, a Compose state that starts at ON_RESUMED.
 */
package cn.com.elrotor.mobile.common.commonview.editorview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus

/**
 * 主编推荐卡片：轮播的推荐；“更多”打开栏目（isColumn）、列表（isList）或主编推荐页；只在前台时自动翻页
 */
class EditorViewModel : BaseComposableModel() {
    /**
     * Typed as Any, so readers cast the items themselves.
     */
    var bannerList: List<Any> = emptyList()
    var isColumn = false
    var isList = false
    var columnData: Any? = null
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_RESUMED)
}
