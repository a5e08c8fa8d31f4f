/*
 * Holds one newspaper section and its broadcasts. isExpanded is Compose state that starts expanded
 * and is marked JVM-transient, so serializers that honour that flag skip it.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast.newspaper

import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel

/**
 * 报刊的一版：报刊名、版面标题和这一版的播报，可展开收起
 */
class NewsPaperBroadcastItemViewModel : BaseComposableModel() {
    var name: String = ""
    var title: String = ""
    var broadcastList: List<AiBroadcastViewModel> = emptyList()

    @Transient
    val isExpanded = mutableStateOf(true)
}
