/*
 * Passes factory, modifier and update straight to AndroidView, so the view is built by factory and
 * update is applied on recomposition; by default update does nothing.
 */
package cn.com.elrotor.composebase.composables

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.NoOpUpdate

@Composable
@UiComposable
fun <T : View> VocAndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    update: @UiComposable (T) -> Unit = NoOpUpdate
) {
    AndroidView(
        factory = factory,
        modifier = modifier,
        update = update
    )
}
