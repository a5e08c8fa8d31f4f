package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview

/**
 * RxBus 事件：搜索结果跳到号的分组
 */
class JumpToXhnHaoEvent
