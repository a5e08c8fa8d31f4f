/*
 * Subscribers recognize the event by the FavoriteNotifier object itself, which carries no data.
 */
package cn.com.elrotor.mobile.common.x5webview

import cn.com.elrotor.composebase.rxbus.RxBus

/**
 * 收藏变化的通知：在总线上发出本对象，收藏列表、网页的收藏按钮据此刷新
 */
object FavoriteNotifier {
    @JvmStatic
    fun notifyChanged(bus: RxBus) {
        bus.post(this)
    }
}
