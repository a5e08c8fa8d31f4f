/*
 * Shows the today-sign icon only while the user growth switch state is true. The image source
 * depends on whether the themed signed URL is empty and on TodaySign.todaySign. If the URL is
 * empty, bundled drawables are used; otherwise the themed URLs are used. Tapping calls
 * onTodaySignClick. A lifecycle observer asks TodaySign for a fresh status on each resume until
 * the day is signed. Because these are state reads, a status change redraws the icon.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import coil.compose.AsyncImage

@Composable
fun ActionBarTodaySign() {
    if (AppInfoManager.isUserGrowthSwitchOpen.value) {
        val themeTodaySignUrl = remember {
            derivedStateOf {
                AppUtils.themeTodaySignUrl
            }
        }
        val themeTodayUnsignUrl = remember {
            derivedStateOf {
                AppUtils.themeTodayUnsignUrl
            }
        }
        AsyncImage(
            model = if (themeTodaySignUrl.value == "") {
                if (TodaySign.todaySign.value) {
                    R.drawable.action_bar_today_signed
                } else {
                    R.drawable.action_bar_today_unsign
                }
            } else {
                if (TodaySign.todaySign.value) {
                    themeTodaySignUrl.value
                } else {
                    themeTodayUnsignUrl.value
                }
            },
            contentDescription = "今日签到",
            modifier = Modifier
                .width(xDp(24))
                .height(xDp(24))
                .clickable {
                    onTodaySignClick()
                }
        )
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on the owner, so a new owner removes the old observer and registers a new one.
        // When the growth switch turns false, this block leaves composition and its disposal runs
        // as well.
        DisposableEffect(lifecycleOwner) {
            // Refresh the sign status on resume while not signed yet
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Skips the status request once today is already marked signed.
                    if (!TodaySign.todaySign.value) {
                        TodaySign.run {
                            getStatus()
                        }
                    }
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                // Without removal, the lifecycle would keep the observer and keep calling
                // getStatus after the icon is gone.
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}
