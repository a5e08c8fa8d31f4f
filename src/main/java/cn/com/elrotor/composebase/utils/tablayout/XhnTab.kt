/*
 * Makes the tab content selectable with the Tab role, which reports its selected state to
 * accessibility and calls onClick on tap; the Box centers the content and takes its size.
 */
package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * XhnTabRow 中的一个标签，宽度由内容决定
 */
@Composable
fun XhnTab(selected: Boolean, onClick: () -> Unit, text: @Composable () -> Unit) {
    Box(
        modifier = Modifier.selectable(selected = selected, onClick = onClick, role = Role.Tab),
        contentAlignment = Alignment.Center
    ) {
        text()
    }
}
