/*
 * Embeds a Fragment as a Compose tab. AndroidView creates a FragmentContainerView whose id is kept
 * by rememberSaveable. An effect keyed on that id puts a fresh fragment from createFragment into
 * the container and, when the tab leaves composition, removes that same fragment unless the
 * manager is already destroyed. Both transactions commit at once and allow state loss.
 */
package cn.com.elrotor.composebase.splashactivity.splashmainpagetask.mainpage

import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView

/**
 * 以 Fragment 为页面的栏目：选中时把 createFragment() 放进容器，离开时移除
 */
@Composable
fun MainPageFragmentTab(createFragment: () -> Fragment) {
    // The composition's context must be a FragmentActivity, or this cast throws.
    val fragmentManager = (LocalContext.current as FragmentActivity).supportFragmentManager
    val containerId = rememberSaveable { View.generateViewId() }
    AndroidView(factory = { FragmentContainerView(it).apply { id = containerId } }, modifier = Modifier.fillMaxSize())
    DisposableEffect(containerId) {
        val fragment = createFragment()
        fragmentManager.beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss()
        onDispose {
            if (!fragmentManager.isDestroyed) {
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
        }
    }
}
