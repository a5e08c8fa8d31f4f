package cn.com.elrotor.composebase

import androidx.compose.runtime.MutableState

/**
 * App configuration that the Compose base reads, handed in by the app.
 */
interface AppConfigDelegate {
    // 下拉刷新头的背景图地址
    fun refreshHeaderLottie(): MutableState<String>
}
