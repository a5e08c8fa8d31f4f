/*
 * Hosts MainGovDeptFragmentV2 inside Compose. An AndroidView supplies a FragmentContainerView
 * whose id is remembered across recompositions, and a DisposableEffect adds the fragment when the
 * composable enters and removes it when it leaves.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView

private const val TAG = "MainGovDeptFragmentV2"

/**
 * 首页的"政务"栏目：在页面的 FragmentManager 中显示部门办事页 MainGovDeptFragmentV2
 */
@Composable
fun MainGovDeptTab() {
    // The composition's context must be a FragmentActivity; any other context throws
    // ClassCastException.
    val fragmentManager = (LocalContext.current as FragmentActivity).supportFragmentManager
    val containerId = remember { View.generateViewId() }
    AndroidView(factory = { FragmentContainerView(it).apply { id = containerId } }, modifier = Modifier.fillMaxSize())
    DisposableEffect(containerId) {
        // 页面重建时恢复的旧实例没有容器，先移除
        fragmentManager.findFragmentByTag(TAG)?.let { fragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        val fragment = MainGovDeptFragmentV2()
        // commitNow applies the add immediately so the fragment is in place, and the StateLoss
        // variant does not throw after state has been saved.
        fragmentManager.beginTransaction().add(containerId, fragment, TAG).commitNowAllowingStateLoss()
        onDispose {
            // Removal is skipped once the FragmentManager is already destroyed.
            if (!fragmentManager.isDestroyed) {
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
        }
    }
}
