/*
 * Shows the app logo only when AppConfigInstance.themeIconIndex is zero or more. A theme logo URL
 * is loaded with Coil when it is non-empty. Otherwise a bundled image is used, chosen by
 * ComposeBaseApplication.useTopTitleLogo.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.getDisplayMetrics
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import coil.compose.AsyncImage

@Composable
fun ActionBarImageLogo() {
    // remember keeps one derived state across recompositions, so the URL is recomputed only when
    // the state it reads changes.
    val themeImageLogoUrl by remember { derivedStateOf(ActionBarImageLogoThemeImageLogoUrl) }
    if (AppConfigInstance.themeIconIndex >= 0) {
        // Only an empty string selects the bundled fallback.
        val data = if (themeImageLogoUrl == "") {
            if(ComposeBaseApplication.useTopTitleLogo){
                R.drawable.news_top_title
            }else {
                R.mipmap.news_head_name
            }
        } else {
            // Width is app_head_name_height in pixels divided by density, for example 90 px at
            // density 3 gives 30 dp.
            themeImageLogoUrl
        }
        // 像素尺寸换算为 dp
        AsyncImage(
            model = data,
            contentDescription = "Logo",
            modifier = Modifier.width(Dp(ComposeBaseApplication.context!!.resources.getDimensionPixelSize(R.dimen.app_head_name_height) / getDisplayMetrics().density)),
        )
    }
}
