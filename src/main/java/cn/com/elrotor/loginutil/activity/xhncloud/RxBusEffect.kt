/*
 * Ties a subscriber's RxBus registration to a DisposableEffect: it registers on entry and
 * unregisters the same object when the effect is disposed.
 */
package cn.com.elrotor.loginutil.activity.xhncloud

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import cn.com.elrotor.composebase.rxbus.RxBus

/**
 * 在 RxBus 上注册 subscriber，离开组合时注销。事件按参数类型分发：个人中心收到 Boolean（登录状态）
 * 与 Int（积分）
 */
fun DisposableEffectScope.rxBusEffect(subscriber: Any): DisposableEffectResult {
    RxBus.getInstance().register(subscriber)
    return onDispose { RxBus.getInstance().unregister(subscriber) }
}
