/*
 * Two triggers share the one action: a dispose hook when the composable leaves composition, and a
 * lifecycle listener on a ComponentActivity taken from the local context, else the local lifecycle
 * owner, else the foreground tracker. The listener is attached only when the lifecycle owner or
 * the foreground activity is a ComponentActivity. The action can run several times, e.g. once on
 * pause, again on stop and again on dispose.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import cn.com.elrotor.composebase.foreground.ForegroundManager

/**
 * Runs [composableInvisibleAction] when the composable leaves the composition or its
 * hosting activity is paused, stopped or destroyed.
 */
@Composable
fun VisibilityComposable(
    tag: String? = "VisibilityComposable",
    composableInvisibleAction: () -> Unit
) {
    // The constant key keeps this effect for the composable's whole stay in composition, so
    // onDispose runs only when it leaves.
    DisposableEffect(true) {
        onDispose {
            composableInvisibleAction()
        }
    }

    if ((LocalLifecycleOwner.current is ComponentActivity)
        || (ForegroundManager.getInstance().getCurrentActivity() is ComponentActivity)
    ) {
        val lifecycleActivity = if (LocalContext.current is ComponentActivity) {
            LocalContext.current
        } else {
            LocalLifecycleOwner.current as? ComponentActivity ?: ForegroundManager.getInstance().getCurrentActivity()
        } as ComponentActivity
        LifecycleEventListener(event = { lifecycleEvent ->
            if (lifecycleEvent in arrayOf(
                    Lifecycle.Event.ON_PAUSE,
                    Lifecycle.Event.ON_STOP,
                    Lifecycle.Event.ON_DESTROY
                )
            ) {
                composableInvisibleAction()
            }
        }, lifecycleActivity = lifecycleActivity)
    }
}
