package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview

/**
 * 搜索结果中号的分组标题：hasMore 时显示"更多"
 */
class XhnHaoTitleComposableModel(var hasMore: Boolean = false)
