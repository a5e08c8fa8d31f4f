package cn.com.elrotor.composebase.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLifecycleOwner

object ComposeContextHelper {

    /**
     * Returns the current lifecycle owner, throwing a [NullPointerException] with [errorInfo] when absent.
     */
    @Composable
    fun getLifecycleOwner(errorInfo: String): Any {
        // The result is typed Any, so callers cast it to the type they need.
        return LocalLifecycleOwner.current ?: throw NullPointerException(errorInfo)
    }
}
