/*
 * Bridges an Android Lifecycle into Compose. Each function adds a LifecycleEventObserver inside a
 * DisposableEffect keyed on the lifecycle, and removes it on dispose or when the lifecycle
 * instance changes. One forwards each event to a callback; the other keeps the latest event in
 * State.
 */
@file:JvmName("LifecycleAwareComposableKt")

package cn.com.elrotor.composebase.composables

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.core.app.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
@SuppressLint("RestrictedApi")
fun LifecycleEventListener(
    lifecycleActivity: ComponentActivity,
    event: (Lifecycle.Event) -> Unit
) {
    // Lets the observer always call the newest lambda, without re-registering, when the caller
    // passes a new one on recomposition.
    val lifeListener by rememberUpdatedState(newValue = event)
    val lifecycle = lifecycleActivity.lifecycle
    DisposableEffect(key1 = lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            lifeListener(event)
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
    // ON_ANY marks that no real event has arrived yet; the observer overwrites it.
    val state = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    DisposableEffect(key1 = this) {
        val observer = LifecycleEventObserver { _, event ->
            state.value = event
        }
        this@observeAsState.addObserver(observer)
        onDispose {
            this@observeAsState.removeObserver(observer)
        }
    }
    return state
}
