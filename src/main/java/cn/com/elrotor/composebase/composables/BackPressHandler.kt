/*
 * Wraps BackHandler: while this is composed, a system back press calls onBack instead of the
 * default handling.
 */
package cn.com.elrotor.composebase.composables

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * 在组合中拦截系统返回键，交给 onBack 处理
 */
@Composable
fun BackPressHandler(onBack: () -> Unit) {
    BackHandler(onBack = onBack)
}
