/*
 * Shows content in a dialog until it is dismissed, by the dialog's own dismiss request or by the
 * callback handed to content; both paths hide it first and then call dismiss.
 */
package cn.com.elrotor.composebase.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Dialog

@Composable
fun PopupCenterWindow(
    dismiss: () -> Unit,
    content: @Composable (dismiss: () -> Unit) -> Unit
) {
    // Remembered, so once set to false the dialog stays gone across recompositions.
    var visible by remember {
        mutableStateOf(true)
    }
    if (visible) {
        Dialog(
            onDismissRequest = {
                visible = false
                dismiss()
            },
        ) {
            content {
                visible = false
                dismiss()
            }
        }
    }
}
