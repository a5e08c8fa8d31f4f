/*
 * Draws a 20 by 20 newspaper icon. It loads the theme URL when that is non-empty and falls back to
 * a bundled drawable when it is an empty string. Taps go to ActionBarNewsPaperOnClick.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R
import coil.compose.AsyncImage

@Composable
fun ActionBarNewsPaper() {
    // The remembered derived state recomputes the URL only when the state it reads changes.
    val themeNewspaperUrl by remember { derivedStateOf(ActionBarNewsPaperThemeIconUrl) }
    // Coil loads either a resource id or a URL string as the model.
    AsyncImage(
        model = if (themeNewspaperUrl == "") {
            R.drawable.indic_newspaper_svg
        } else {
            themeNewspaperUrl
        },
        contentDescription = "报纸",
        modifier = Modifier
            .height(xDp(20))
            .width(xDp(20))
            .clickable(onClick = ActionBarNewsPaperOnClick)
    )
}
