package cn.com.elrotor.mobile.common.rxbusevent

// 首页底部"首页"按钮的状态：isRefreshing 刷新中，isTop 列表在顶部，tag 为发出事件的页面
class MainActivityBottomItemNewsButtonUpdateEvent(val isRefreshing: Boolean, val isTop: Boolean, val tag: String)
