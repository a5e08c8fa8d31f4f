/*
 * Immutable topic data plus two Compose states that the topic page updates. composableStatus
 * starts at ON_RESUMED and listScrollStatus at STOPPED.
 */
package cn.com.elrotor.mobile.common.db.tables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.composablemodel.ListScrollStatus
import cn.com.elrotor.mobile.xhnnews.zhuanti.bean.xhnrmt.XhnRmtZhuantiTag

/**
 * 专题：头部的轮播图或图片、名称、导读、标签，及各标签下的新闻
 */
class Zhuanti(
    val id: String? = null,
    val title: String? = null,
    // 导读
    val descriptions: String? = null,
    val picurl: String? = null,
    val bannerList: List<News_ad> = emptyList(),
    val tagList: List<XhnRmtZhuantiTag>? = null,
    // 各标签下的新闻，与 tagList 一一对应
    val tagNewsList: List<Zhuanti_tag> = emptyList(),
    val from: String? = null
) {
    // 专题页是否在前台、列表是否在滑动，由专题页设置
    val composableStatus: MutableState<ComposableStatus> = mutableStateOf(ComposableStatus.ON_RESUMED)
    val listScrollStatus: MutableState<ListScrollStatus> = mutableStateOf(ListScrollStatus.STOPPED)

    /**
     * Returns the same state object typed as read-only State, so callers of this getter cannot
     * write it.
     */
    fun isListScrollInProgress(): State<ListScrollStatus> = listScrollStatus
}
