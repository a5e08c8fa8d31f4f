package cn.com.elrotor.mobile.xiangwen.home.views.broadcastview

import cn.com.elrotor.mobile.xiangwen.api.XiangWenHomePackage

/**
 * 播报：每条有标题，点击打开 url
 */
class BroadcastViewModel(val items: List<XiangWenHomePackage.Link>)
