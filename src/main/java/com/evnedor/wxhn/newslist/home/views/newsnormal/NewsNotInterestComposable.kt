/*
 * Draws a small grey ✕. Tapping it posts a NotInterestEvent, carrying the item's view model, on
 * the RxBus singleton. The composable changes no list state itself; it only posts the event.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.rxbusevent.NotInterestEvent

/**
 * 不感兴趣：点击后列表移除该条
 */
@Composable
fun NewsNotInterestComposable(modifier: Modifier, bottom: CommonBottomViewModel, viewModel: BaseViewModel) {
    // The caller's modifier is extended with clickable, so the size and placement it sets still
    // apply.
    Text(
        text = "✕",
        modifier = modifier.clickable { RxBus.getInstance().post(NotInterestEvent(viewModel)) },
        color = Color(0xFFB7B7B7),
        fontSize = sp(9)
    )
}
